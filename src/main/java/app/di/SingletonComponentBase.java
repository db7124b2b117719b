/*
 * Gathers the interfaces the application-scoped Hilt component implements: the app's own injectors
 * plus the entry points that Hilt's fragment, activity-retained and service managers look up.
 */
package app.di;

import app.receivers.AlarmReceiverInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Being abstract with an empty body, it leaves every inherited injection and entry-point method to
 * a subclass.
 */
public abstract class SingletonComponentBase implements AppInjector,
        AlarmReceiverInjector,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent, SingletonComponent {
}
