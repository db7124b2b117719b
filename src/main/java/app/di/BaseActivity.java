package app.di;

import androidx.lifecycle.d0_2;

public abstract class BaseActivity extends f.h_2 implements x6.b_2 {

    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public BaseActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available.
        n(new MainActivityContextListener(this));
    }

    @Override
    public final Object f() {
        // Double-checked locking on a volatile field, so only one component manager is created
        // even if several threads call f.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.f();
    }

    @Override
    public d0_2.b_2 l() {
        d0_2.b_2 defaultFactory = super.l();
        v6.a_2.c_2 hiltFactory = ((v6.a_2.a_3) b1.e_2.m(this,
                v6.a_2.a_3.class)).a();
        // Wraps the default view model factory with the component's one. With no intent, null
        // extras are passed.
        return hiltFactory.a(this, getIntent() != null ? getIntent().getExtras() : null, defaultFactory);
    }
}
