/*
 * Forwards each focus change to a callback with the new focus state, then hides the soft keyboard
 * unless the stored EditText holds focus.
 */
package app.view;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

import app.util.ViewUtils;

public final class FocusChangedListener implements View.OnFocusChangeListener {

    public final Function1 onFocusChanged;

    public final EditText editText;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        onFocusChanged.invoke(hasFocus);
        // Tests the stored field rather than v.
        if (!editText.isFocused()) {
            ViewUtils.hideKeyboard(editText);
        }
    }

    public FocusChangedListener(Function1 onFocusChanged, EditText editText) {
        this.onFocusChanged = onFocusChanged;
        this.editText = editText;
    }
}
