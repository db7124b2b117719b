/*
 * Declares the fragment component type: injection entry points for the login, splash and main
 * fragments, plus access to the shared view-model factory.
 */
package app.di;

import app.login.LoginFragmentInjector;
import app.login.SplashFragmentInjector;
import app.ui.clicks.MainFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponentBase implements LoginFragmentInjector, SplashFragmentInjector, MainFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, FragmentComponent {
}
