package com.lanbevia.proxyfarm.fragments.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies a factory, preferring the owner's default one.
 */
public final class OwnerViewModelFactoryProvider extends Lambda implements Function0 {
    public final Function0 ownerProducer;
    public final Fragment fragment;

    public OwnerViewModelFactoryProvider(final Function0 ownerProducer, final Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final Object owner = this.ownerProducer.invoke();
        // If the owner does not implement HasDefaultViewModelProviderFactory, or its factory is
        // null, the fragment's getDefaultViewModelProviderFactory() is used instead. With
        // ActivityOwnerProvider, both sides are the same fragment.
        ViewModelProvider.Factory factory = null;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factory = ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory();
        }
        if (factory == null) {
            factory = this.fragment.getDefaultViewModelProviderFactory();
        }
        return factory;
    }
}
