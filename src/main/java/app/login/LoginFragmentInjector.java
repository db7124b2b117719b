/*
 * Injects a LoginFragment's dependencies; HiltLoginFragment casts its generated component to this.
 */
package app.login;

import com.lanbevia.proxyfarm.fragments.login.LoginFragment;

public interface LoginFragmentInjector {
    void injectInto(LoginFragment loginFragment);
}
