/*
 * Watches focus on a list of edit fields. Gaining focus runs a callback, and every focus change
 * then scans the whole list so that the soft keyboard is hidden through one EditText once focus
 * has left all of them.
 */
package app.view;

import android.view.View;
import android.widget.EditText;

import java.util.List;

import kotlin.jvm.functions.Function0;

import app.util.ViewUtils;

public final class FocusAcquiredListener implements View.OnFocusChangeListener {

    public final Function0 onFocusAcquired;

    public final List views;

    public final EditText editText;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onFocusAcquired.invoke();
        }
        // The keyboard is hidden only when none of the fields keeps the focus
        boolean anyFocused = false;
        for (Object view : views) {
            // Each list element is cast to EditText, so any other element type throws.
            if (((EditText) view).isFocused()) {
                anyFocused = true;
                break;
            }
        }
        if (!anyFocused) {
            ViewUtils.hideKeyboard(editText);
        }
    }

    public FocusAcquiredListener(Function0 onFocusAcquired, List views, EditText editText) {
        this.onFocusAcquired = onFocusAcquired;
        this.views = views;
        this.editText = editText;
    }
}
