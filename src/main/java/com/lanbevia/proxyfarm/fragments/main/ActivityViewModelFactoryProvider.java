package com.lanbevia.proxyfarm.fragments.main;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the ViewModelProvider.Factory from requireActivity().getDefaultViewModelProviderFactory().
 */
public final class ActivityViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ActivityViewModelFactoryProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The activity is read at each invoke rather than at construction.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
