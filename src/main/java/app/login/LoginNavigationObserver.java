/*
 * Reacts to a LiveData change in one of two ways, and never reads the observed value. Kind 0
 * navigates the login fragment to the main screen, and any other kind refreshes its submit button.
 */
package app.login;

import androidx.lifecycle.Observer;

import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.login.LoginFragment;

import androidx.navigation.ActionOnlyNavDirections;

import androidx.navigation.fragment.NavHostFragment;

public final class LoginNavigationObserver implements Observer {
    public final LoginFragment fragment;
    public final int kind;

    public LoginNavigationObserver(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                LoginFragment loginFragment = this.fragment;
                ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.start_main_fragment);
                // findNavController throws if the fragment is not inside a navigation host.
                NavHostFragment.findNavController(loginFragment).navigate(action);
                break;
            }
            default: {
                LoginFragment loginFragment = this.fragment;
                loginFragment.updateSubmitButtonState();
                break;
            }
        }
    }
}
