package app.view;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class DoneActionListener implements TextView.OnEditorActionListener {

    public final Function0 callback;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        Function0 callback = this.callback;
        // Only action id 6 runs the callback and counts as handled. Other ids return false so
        // default handling proceeds.
        if (actionId == 6) {
            callback.invoke();
        }
        return actionId == 6;
    }

    public DoneActionListener(Function0 callback) {
        this.callback = callback;
    }
}
