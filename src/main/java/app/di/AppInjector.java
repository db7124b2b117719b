/*
 * Declares the application-level injection method that the root component implements.
 */
package app.di;

import com.lanbevia.proxyfarm.App;

public interface AppInjector {

    void inject(App app);
}
