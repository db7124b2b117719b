package app.di;

/**
 * Base of ViewModelComponentImpl, which supplies the map of view model providers.
 */
public abstract class ViewModelComponentBase implements v6.b_2.b_3, x6.a_2 {
}
