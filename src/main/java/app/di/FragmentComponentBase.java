package app.di;

import app.login.LoginFragmentInjector;
import app.login.SplashFragmentInjector;
import app.ui.clicks.MainFragmentInjector;

/**
 * Base of FragmentComponentImpl; joins the three fragment injectors with the library contracts.
 */
public abstract class FragmentComponentBase implements LoginFragmentInjector, SplashFragmentInjector, MainFragmentInjector, v6.a_2.b_2, x6.a_2 {
}
