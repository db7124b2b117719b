/*
 * Declares the service component type, with injection into both messaging and proxy services.
 */
package app.di;

import app.messaging.MessagingServiceInjector;
import app.di.ProxyServiceInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponentBase implements MessagingServiceInjector, ProxyServiceInjector, GeneratedComponent, ServiceComponent {
}
