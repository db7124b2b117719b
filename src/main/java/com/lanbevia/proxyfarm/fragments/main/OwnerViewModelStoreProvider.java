package com.lanbevia.proxyfarm.fragments.main;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import functions.Producer;

import runtime.LambdaBase;

/**
 * Supplies the ViewModelStore of whatever owner the producer returns.
 */
public final class OwnerViewModelStoreProvider extends LambdaBase implements Producer {
    public final Producer ownerProducer;

    public OwnerViewModelStoreProvider(final Producer ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        // The producer's result must implement ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        final ViewModelStore viewModelStore = ((ViewModelStoreOwner)this.ownerProducer.invoke()).j();
        return viewModelStore;
    }
}
