/*
 * Fragment base that owns the dependency component for MainFragment. Both onAttach overloads build
 * the context wrapper and then inject. generatedComponent creates the FragmentComponentManager
 * lazily, getContext and onGetLayoutInflater hand out wrapped contexts, and the view-model factory
 * is wrapped as well. The wrapper and the injection are each done once per instance.
 */
package app.ui.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base for a fragment whose dependencies come from a lazily built component. Injection runs at
 * most once per instance, guarded by injected.
 */
public abstract class HiltMainFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built once by initializeContext from the parent context; getContext returns it instead of
     * the raw parent.
     */
    public ContextWrapper contextWrapper;
    public boolean hasBaseContext;

    // Generated component
    public volatile FragmentComponentManager componentManager;
    /**
     * Used only while creating componentManager; reads after it exists skip the lock.
     */
    public final Object componentLock = new Object();

    /**
     * AndroidX Fragment.onAttach(Context) calls this overload when there is a host activity, so
     * both overloads can run for one attach. That is harmless, because the wrapper and the
     * injection each happen at most once.
     */
    @Override
    public void onAttach(Activity activity) {
        // Marks the attach callback as handled
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeated attach is allowed only with the activity that the existing wrapper already
        // wraps. Any other activity fails this state check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater so views inflated here are tied to this fragment through the wrapper.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field makes a manager built on one thread visible
        // to others, and componentLock ensures only one is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * The wrapper is built once. Later calls keep the first wrapper even if the parent context
     * changes.
     */
    public final void initializeContext() {
        if (contextWrapper == null) {
            // Uses super.getContext rather than getContext, because the override below calls
            // initializeContext and the two would recurse.
            Context parentContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(parentContext, this);
            // Read only once, when the wrapper is built. It decides whether getContext() still
            // returns the wrapper when the parent context is null.
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public HiltMainFragment() {
        super();
    }

    /**
     * Lets a subclass pass its layout id so the framework inflates that layout as the fragment's
     * view.
     */
    public HiltMainFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection, so it already exists when the component is first
        // requested.
        initializeContext();
        inject();
    }

    /**
     * Turns true on the first inject call and is never reset, so re-attaching the same instance
     * does not inject twice.
     */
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
    public Context getContext() {
        // With no parent context this returns null, unless hasBaseContext was set.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }

        // Reached only when a parent context exists or hasBaseContext is set; builds the wrapper
        // if no attach has done so yet.
        initializeContext();

        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the framework's default factory to DefaultViewModelFactories and returns the
        // factory it builds from it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
