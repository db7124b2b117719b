package com.lanbevia.proxyfarm.fragments.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import functions.Producer;

import runtime.LambdaBase;

/**
 * Supplies the ViewModelStore from X().j().
 */
public final class ActivityViewModelStoreProvider extends LambdaBase implements Producer {
    public final Fragment fragment;

    public ActivityViewModelStoreProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // X() is read at each invoke rather than at construction.
        final ViewModelStore viewModelStore = this.fragment.X().j();
        return viewModelStore;
    }
}
