package app.view;

import android.view.View;
import android.widget.EditText;

import j7.l_2;

import app.util.ViewUtils;

public final class FocusChangedListener implements View.OnFocusChangeListener {

    public final l_2 onFocusChanged;

    public final EditText editText;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        l_2 onFocusChanged = this.onFocusChanged;
        EditText editText = this.editText;
        // Notified on both gain and loss, before the keyboard check.
        onFocusChanged.o(hasFocus);
        // Tests editText itself, not v. The keyboard hides whenever editText lacks focus.
        if (!((View)editText).isFocused()) {
            ViewUtils.hideKeyboard((EditText)editText);
        }
    }

    public FocusChangedListener(l_2 onFocusChanged, EditText editText) {
        this.onFocusChanged = onFocusChanged;
        this.editText = editText;
    }
}
