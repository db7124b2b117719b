/*
 * Lets the application-wide component, which implements it, inject an existing AlarmReceiver
 * instance.
 */
package app.receivers;

import com.lanbevia.proxyservice.receivers.AlarmReceiver;

public interface AlarmReceiverInjector {

    void injectReceiver(AlarmReceiver receiver);
}
