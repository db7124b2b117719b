package app.di;

/**
 * Base of ActivityComponentImpl, which gains every activity-level interface from it.
 */
public abstract class ActivityComponentBase implements MainActivityInjector, v6.a_2.a_3, dagger.hilt.android.internal.managers.f_2.a_2, x6.a_2 {
}
