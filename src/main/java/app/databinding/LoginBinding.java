/*
 * Holds the login screen's views; bind looks each one up by id inside a given root view.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import com.lanbevia.proxyfarm.R;

/**
 * View binding of R.layout.fragment_login.
 */
public final class LoginBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextInputLayout emailField;
    public final TextInputLayout passwordField;
    public final MaterialButton submitBtn;
    public final ProgressBar progressBar;

    public LoginBinding(ConstraintLayout root, TextInputLayout emailField, TextInputLayout passwordField,
            MaterialButton submitBtn, ProgressBar progressBar) {
        // The fields are final, so a binding keeps these views for its whole life; a new view
        // needs a new binding.
        this.root = root;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.submitBtn = submitBtn;
        this.progressBar = progressBar;
    }

    /**
     * The given view must be the layout's ConstraintLayout root, or the cast throws
     * ClassCastException. An id not found under it makes findViewById return null and leaves that
     * field null, which LoginFragment only notices when it dereferences the field.
     */
    public static LoginBinding bind(View view) {
        return new LoginBinding((ConstraintLayout) view, view.findViewById(R.id.email_field),
                view.findViewById(R.id.password_field), view.findViewById(R.id.submit_btn),
                view.findViewById(R.id.progress_bar));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
