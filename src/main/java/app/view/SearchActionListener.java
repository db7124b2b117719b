package app.view;

import android.view.KeyEvent;
import android.widget.TextView;

import j7.a_2;

public final class SearchActionListener implements TextView.OnEditorActionListener {

    public final a_2 callback;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        a_2 callback = this.callback;
        // Only action id 5 runs the callback and counts as handled. Other ids return false so
        // default handling proceeds.
        if (actionId == 5) {
            callback.b();
        }
        return actionId == 5;
    }

    public SearchActionListener(a_2 callback) {
        this.callback = callback;
    }
}
