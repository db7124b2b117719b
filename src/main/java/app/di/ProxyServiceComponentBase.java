package app.di;

import app.messaging.MessagingServiceInjector;
import app.di.ProxyServiceInjector;

/**
 * Base of ServiceComponentImpl, which injects both the messaging service and ProxyService.
 */
public abstract class ProxyServiceComponentBase implements MessagingServiceInjector, ProxyServiceInjector, x6.a_2 {
}
