/*
 * Observes login responses. With kind 0 it maps the response message to a localized error text and
 * shows it to the user, and with any other kind it only refreshes the fragment's submit button
 * state. The text is chosen by matching the message against each ErrorCode's value.
 */
package app.login;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.login.LoginFragment;
import com.lanbevia.valueobjects.response.BaseResponse;

import enums.ErrorCode;

import java.util.Objects;

import messages.UserMessages;

public final class LoginResponseObserver implements Observer {
    public final LoginFragment fragment;
    public final int kind;

    public LoginResponseObserver(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                Fragment loginFragment = this.fragment;
                BaseResponse response = (BaseResponse) obj;
                // requireContext throws if the fragment is no longer attached when the response
                // arrives.
                Context context = loginFragment.requireContext();
                String message = response.getMessage();
                // Find the error code whose value equals the response message
                ErrorCode errorCode = null;
                for (ErrorCode code : ErrorCode.values()) {
                    // Objects.equals tolerates a null message. When nothing matches, the code
                    // stays null and is treated as None below, so an unknown message gets the
                    // internal server error text.
                    if (Objects.equals(code.value, message)) {
                        errorCode = code;
                        break;
                    }
                }
                String errorMessage;
                // InvalidEmail and InvalidPassword share one text, and unlisted codes get the
                // internal server error text.
                switch (errorCode == null ? ErrorCode.None : errorCode) {
                    case IOError:
                        errorMessage = context.getString(R.string.io_exception_description);
                        break;
                    case InvalidCaptcha:
                        errorMessage = context.getString(R.string.failed_to_solve_captcha);
                        break;
                    case InvalidEmail:
                    case InvalidPassword:
                        errorMessage = context.getString(R.string.invalid_email_or_password);
                        break;
                    case EmailNotConfirmed:
                        errorMessage = context.getString(R.string.email_not_confirmed);
                        break;
                    default:
                        errorMessage = context.getString(R.string.internal_server_error);
                        break;
                }
                // Runs for every kind-0 response, including unknown codes.
                UserMessages.showMessage(context, errorMessage);
                break;
            }
            default: {
                // The observed value is ignored in this branch.
                LoginFragment loginFragment = this.fragment;
                loginFragment.updateSubmitButtonState();
                break;
            }
        }
    }
}
