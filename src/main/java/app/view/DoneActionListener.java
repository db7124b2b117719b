package app.view;

import android.view.KeyEvent;
import android.widget.TextView;

import j7.a_2;

public final class DoneActionListener implements TextView.OnEditorActionListener {

    public final a_2 callback;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        a_2 callback = this.callback;
        // Only action id 6 runs the callback and counts as handled. Other ids return false so
        // default handling proceeds.
        if (actionId == 6) {
            callback.b();
        }
        return actionId == 6;
    }

    public DoneActionListener(a_2 callback) {
        this.callback = callback;
    }
}
