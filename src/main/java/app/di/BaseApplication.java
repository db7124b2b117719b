package app.di;

import android.app.Application;

import com.lanbevia.proxyfarm.App;

public abstract class BaseApplication extends Application implements x6.b_2 {

    /**
     * The root AppComponent is created through the component manager, with this application as the
     * module's context source.
     */
    public final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(
                    new dagger.hilt.android.internal.managers.e_2() {
                        @Override
                        public Object get() {
                            return new AppComponent(new w6.a_2(BaseApplication.this));
                        }
                    });

    @Override
    public final Object f() {
        return componentManager.f();
    }

    @Override
    public void onCreate() {
        ((AppInjector) f()).inject((App) this);
        super.onCreate();
    }
}
