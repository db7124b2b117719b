/*
 * Contract for supplying a ProxyService instance with its dependencies from a component.
 */
package app.di;

import com.lanbevia.proxyservice.proxy.ProxyService;

public interface ProxyServiceInjector {

    void injectProxyService(ProxyService service);
}
