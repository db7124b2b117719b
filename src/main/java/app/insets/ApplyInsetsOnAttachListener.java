/*
 * One-shot listener that acts on the first attach only and does nothing on detach.
 */
package app.insets;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Asks for the insets again once a view that was not attached when its listener was set gets
 * attached, then removes itself.
 */
public final class ApplyInsetsOnAttachListener implements View.OnAttachStateChangeListener {

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removed before the request, so a later detach and re-attach of the same view never
        // requests insets again.
        v.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
