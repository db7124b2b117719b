package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanbevia.proxyfarm.fragments.login.SplashFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.Preconditions;



/**
 * Hilt base class of SplashFragment: hands out a wrapped context and injects the fragment once it is attached.
 */
public abstract class HiltSplashFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Context wrapper returned by getContext().
     */
    public ContextWrapper contextWrapper;
    /**
     * When set, getContext() returns the wrapper even if the fragment has no base context.
     */
    public boolean hasBaseContext;

    /**
     * Lock guarding the lazy creation of componentManager.
     */
    public final Object componentLock = new Object();

    /**
     * Lazily created component manager of this fragment.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Whether the fragment has already been injected.
     */
    public boolean injected = false;

    /**
     * The wrapper is created once. hasBaseContext is computed only at that moment, from the base
     * context the fragment has then.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    public HiltSplashFragment() {
        super();
    }

    /**
     * @param contentLayoutId Id of the layout to inflate
     */
    public HiltSplashFragment(int contentLayoutId) {
        super(contentLayoutId);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = contextWrapper;
        // A retained fragment attached again to a different activity would keep a wrapper bound to
        // the old one, so that case fails the check.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        // Both onAttach overloads create the wrapper before injecting. The injected flag keeps the
        // second call from injecting again.
        ensureContextWrapper();
        injectSplashFragment();
    }

    /**
     * Inflates views with a context wrapper tied to this fragment.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: volatile makes the published manager visible to other threads,
        // and the lock lets only one manager be created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Before attach this returns null unless hasBaseContext was set, in which case it returns
        // the wrapper.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectSplashFragment();
    }

    /**
     * Injects the fragment the first time it is called.
     */
    public void injectSplashFragment() {
        if (!injected) {
            // The flag is set before injecting, so an injection that throws is not tried again.
            injected = true;
            SplashFragmentInjector injector = (SplashFragmentInjector) generatedComponent();
            // The cast requires the concrete subclass to be SplashFragment.
            injector.injectInto((SplashFragment) this);

        }
    }

}
