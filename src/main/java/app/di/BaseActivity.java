/*
 * Base activity that lazily creates one Hilt activity component manager and routes default
 * view-model creation through Hilt. Injection itself is triggered by a context listener registered
 * in the constructor.
 */
package app.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Read and set by MainActivityContextListener, so injection runs only once per activity
     * instance.
     */
    public boolean injected = false;

    public BaseActivity() {
        // Registered in the constructor so that it fires when the activity first gains a context,
        // before subclasses use injected fields.
        addOnContextAvailableListener(new MainActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field, so only one component manager is created
        // even if several threads call generatedComponent().
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        // Wraps the default factory so that view models listed in the Hilt map come from the
        // activity component, while all others use the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, defaultFactory);
    }
}
