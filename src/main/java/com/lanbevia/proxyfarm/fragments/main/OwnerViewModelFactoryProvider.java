package com.lanbevia.proxyfarm.fragments.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import functions.Producer;

import runtime.LambdaBase;

/**
 * Supplies a factory, preferring the owner's default one.
 */
public final class OwnerViewModelFactoryProvider extends LambdaBase implements Producer {
    public final Producer ownerProducer;
    public final Fragment fragment;

    public OwnerViewModelFactoryProvider(final Producer ownerProducer, final Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final Object owner = this.ownerProducer.invoke();
        // If the owner does not implement HasDefaultViewModelProviderFactory, or its l() returns
        // null, the fragment's l() is used instead. With ActivityOwnerProvider, both sides are the
        // same fragment.
        final HasDefaultViewModelProviderFactory hasFactory = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory)owner) : null;
        ViewModelProvider.Factory factory;
        if (hasFactory != null) {
            factory = hasFactory.l();
        }
        else {
            factory = null;
        }
        if (factory == null) {
            factory = this.fragment.l();
        }
        return factory;
    }
}
