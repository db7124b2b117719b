package app.ui.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.n;
import androidx.lifecycle.d0_2;

import checks.StateChecks;

import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import component.ComponentProvider;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import flags.ContextFlags;

import viewmodel.FragmentViewModelFactories;

/**
 * Base for a fragment whose dependencies come from a lazily built component. Injection runs at
 * most once per instance, guarded by injected.
 */
public abstract class HiltFragmentBase extends n implements ComponentProvider {
    public ContextWrapper contextWrapper;
    public boolean hasBaseContext;

    // Generated component
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock = new Object();

    @Override
    public void D(Activity activity) {
        // Marks the attach callback as handled
        S = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeated attach is allowed only with the activity that the existing wrapper already
        // wraps. Any other activity fails this state check.
        StateChecks.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater K(Bundle savedInstanceState) {
        LayoutInflater inflater = super.K(savedInstanceState);
        // Wraps the inflater so views inflated here are tied to this fragment through the wrapper.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field makes a manager built on one thread visible
        // to others, and componentLock ensures only one is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.f();
    }

    /**
     * The wrapper is built once. Later calls keep the first wrapper even if the parent context
     * changes.
     */
    public final void initializeContext() {
        if (contextWrapper == null) {
            Context parentContext = super.k();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(parentContext, this);
            // Read only once, when the wrapper is built. It decides whether k() still returns the
            // wrapper when the parent context is null.
            hasBaseContext = ContextFlags.isContextFixDisabled(super.k());
        }
    }

    public HiltFragmentBase() {
        super();
    }

    public HiltFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void E(Context context) {
        super.E(context);
        initializeContext();
        inject();
    }

    public boolean injected = false;

    /**
     * The cast means only MainFragment may extend this class. Any other subclass fails with
     * ClassCastException here, after injected is already set.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((MainFragmentInjector) generatedComponent()).inject((MainFragment) this);
        }
    }

    @Override
    public Context k() {
        // With no parent context this returns null, unless hasBaseContext was set.
        if (super.k() == null && !hasBaseContext) {
            return null;
        }

        initializeContext();

        return contextWrapper;
    }

    @Override
    public d0_2.b_2 l() {
        return FragmentViewModelFactories.create(this, super.l());
    }
}
