/*
 * Pads a view's top for the status bar when window insets arrive. The padding is the top of the
 * supplied Rect plus the status-bar inset, and the returned insets go through
 * ViewInsetsKt.withEmptyInsets for that type. One shared stateless instance serves every caller.
 */
package com.lanbevia.proxyfarm.fragments.main;

import android.graphics.Rect;
import android.view.View;

import app.view.ViewInsetsKt;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

public final class TopInsetsPadder extends Lambda implements Function3 {
    public static final TopInsetsPadder INSTANCE;

    public TopInsetsPadder() {
        super(3);
    }

    @Override
    public final Object invoke(final Object viewArg, final Object insetsArg, final Object paddingArg) {
        final View view = (View)viewArg;
        final WindowInsetsCompat insets = (WindowInsetsCompat)insetsArg;
        final Rect rect = (Rect)paddingArg;
        // Adds to rect.top, not to the current padding, so the same Rect always yields the same
        // result: rect.top 8 with an inset of 24 gives 32 on every dispatch.
        view.setPadding(view.getPaddingLeft(), rect.top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, view.getPaddingRight(), view.getPaddingBottom());
        return ViewInsetsKt.withEmptyInsets(insets, WindowInsetsCompat.Type.statusBars());
    }

    static {
        INSTANCE = new TopInsetsPadder();
    }
}
