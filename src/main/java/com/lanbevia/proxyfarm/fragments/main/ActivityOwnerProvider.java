package com.lanbevia.proxyfarm.fragments.main;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Returns the fragment itself, so view models built from it are scoped through the fragment's own
 * getViewModelStore() and getDefaultViewModelProviderFactory().
 */
public final class ActivityOwnerProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ActivityOwnerProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
