/*
 * Pads a view's bottom for the navigation bar when window insets arrive. The padding is the bottom
 * of the supplied Rect plus the navigation-bar inset, and the returned insets go through
 * ViewInsetsKt.withEmptyInsets for that type. One shared stateless instance serves every caller.
 */
package com.lanbevia.proxyfarm.fragments.main;

import android.graphics.Rect;
import android.view.View;

import app.view.ViewInsetsKt;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

public final class BottomInsetsPadder extends Lambda implements Function3 {
    public static final BottomInsetsPadder INSTANCE;

    public BottomInsetsPadder() {
        super(3);
    }

    @Override
    public final Object invoke(final Object viewArg, final Object insetsArg, final Object paddingArg) {
        final View view = (View)viewArg;
        final WindowInsetsCompat insets = (WindowInsetsCompat)insetsArg;
        final Rect rect = (Rect)paddingArg;
        // Adds to rect.bottom, not to the current padding, so the same Rect always yields the same
        // result: rect.bottom 16 with an inset of 48 gives 64 however often insets are dispatched.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), rect.bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return ViewInsetsKt.withEmptyInsets(insets, WindowInsetsCompat.Type.navigationBars());
    }

    static {
        // The padder holds no state, so one instance is created once and reused.
        INSTANCE = new BottomInsetsPadder();
    }
}
