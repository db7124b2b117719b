package app.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class SearchActionListener implements TextView.OnEditorActionListener {

    public final Function0 callback;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only IME_ACTION_NEXT runs the callback and counts as handled. Other ids return false so
        // default handling proceeds.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            callback.invoke();
        }
        return actionId == EditorInfo.IME_ACTION_NEXT;
    }

    public SearchActionListener(Function0 callback) {
        this.callback = callback;
    }
}
