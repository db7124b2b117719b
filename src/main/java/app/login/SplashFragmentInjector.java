/*
 * Injects a SplashFragment's dependencies; HiltSplashFragment casts its generated component to
 * this.
 */
package app.login;

import com.lanbevia.proxyfarm.fragments.login.SplashFragment;

public interface SplashFragmentInjector {
    void injectInto(SplashFragment splashFragment);
}
