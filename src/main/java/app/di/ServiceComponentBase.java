package app.di;

/**
 * Base of ActivityRetainedComponentImpl, which supplies activity component builders and the
 * retained lifecycle.
 */
public abstract class ServiceComponentBase implements s6.a_2, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.c_2.c_3, x6.a_2 {
}
