package app.di;

import app.receivers.AlarmReceiverInjector;

/**
 * Base of AppComponent, the root: application, alarm receiver and builder contracts.
 */
public abstract class ActivityRetainedComponentBase implements AppInjector,
        AlarmReceiverInjector,
        t6.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.g_2.a_2,
        x6.a_2 {
}
