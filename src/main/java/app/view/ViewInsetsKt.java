package app.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import j0.d0_2;
import j0.j0_2;
import j0.x_2;

import j7.q_2;

import java.util.WeakHashMap;

import app.insets.ApplyInsetsOnAttachListener;

public final class ViewInsetsKt {
    @SuppressLint("RestrictedApi")
    public static final void applyWindowInsets(View view, final q_2<? super View, ? super j0_2, ? super Rect, ? extends j0_2> block) {
        // Captured once, before any insets apply, so every call to block sees the original
        // padding.
        final Rect initialPadding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        MultiCallback listener = new MultiCallback(block, initialPadding, 0);
        WeakHashMap<View, d0_2> viewMap = x_2.a;
        x_2.i_2.u(view, listener);
        j0_2 insets = x_2.m(view);
        // Applies insets immediately when the view already has them. Null skips this call.
        if (insets != null) {
            block.k(view, insets, initialPadding);
        }
        // A view not yet attached gets an ApplyInsetsOnAttachListener instead.
        if (x_2.g_2.b(view)) {
            x_2.h_2.c(view);
        } else {
            view.addOnAttachStateChangeListener(new ApplyInsetsOnAttachListener());
        }
    }

    public static final j0_2 withEmptyInsets(j0_2 $this$withEmptyInsets, int types) {
        j0_2.e_2 builder;
        // SDK 30 and up, 29, and older each use their own builder class.
        if (Build.VERSION.SDK_INT >= 30) {
            builder = new j0_2.d_2($this$withEmptyInsets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            builder = new j0_2.c_2($this$withEmptyInsets);
        } else {
            builder = new j0_2.b_2($this$withEmptyInsets);
        }
        // A new Rect is all zeros, so the value passed for types is 0 on every side.
        Rect rect = new Rect();
        builder.c(types, c0.b_2.b(rect.left, rect.top, rect.right, rect.bottom));
        j0_2 result = builder.b();
        return result;
    }
}
