/*
 * Helpers for window insets. One installs a listener that gives a Kotlin block the current insets
 * and the padding the view had at install time. The other rebuilds insets with the chosen types
 * cleared.
 */
package app.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function3;


import app.insets.ApplyInsetsOnAttachListener;

public final class ViewInsetsKt {
    @SuppressLint("RestrictedApi")
    public static final void applyWindowInsets(View view, final Function3<? super View, ? super WindowInsetsCompat, ? super Rect, ? extends WindowInsetsCompat> block) {
        // The padding is captured once, before the listener is set, so later calls give the block
        // the original padding rather than padding it has already changed.
        final Rect initialPadding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        MultiCallback listener = new MultiCallback(block, initialPadding, 0);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets != null) {
            // Applies the current root insets at once. getRootWindowInsets returns null while the
            // view is detached, so nothing runs then.
            block.invoke(view, insets, initialPadding);
        }
        if (ViewCompat.isAttachedToWindow(view)) {
            // An attached view gets a fresh insets dispatch. A detached view waits for attachment
            // through the listener.
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new ApplyInsetsOnAttachListener());
        }
    }

    public static final WindowInsetsCompat withEmptyInsets(WindowInsetsCompat insets, int types) {
        WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
        // The insets of the given types are 0 on every side.
        builder.setInsets(types, Insets.NONE);
        // Types not named in the mask keep their values from the source insets.
        return builder.build();
    }
}
