package com.lanbevia.proxyfarm.fragments.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import functions.Producer;

import runtime.LambdaBase;

/**
 * Supplies the ViewModelProvider.Factory from X().l().
 */
public final class ActivityViewModelFactoryProvider extends LambdaBase implements Producer {
    public final Fragment fragment;

    public ActivityViewModelFactoryProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // X() is read at each invoke rather than at construction.
        final ViewModelProvider.Factory factory = this.fragment.X().l();
        return factory;
    }
}
