/*
 * Contract for supplying the messaging service instance with its dependencies from a component.
 */
package app.messaging;

import com.lanbevia.proxyfarm.services.MyFirebaseMessagingService;

public interface MessagingServiceInjector {

    void injectMessagingService(MyFirebaseMessagingService service);
}
