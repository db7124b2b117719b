package com.lanbevia.proxyfarm.fragments.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the ViewModelProvider.Factory from X().l().
 */
public final class ActivityViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ActivityViewModelFactoryProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // X() is read at each invoke rather than at construction.
        final ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
        return factory;
    }
}
