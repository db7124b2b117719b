package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.n;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.s_2;

import com.lanbevia.proxyfarm.App;
import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.fragments.login.LoginFragment;
import com.lanbevia.proxyfarm.fragments.login.SplashFragment;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;
import com.lanbevia.proxyfarm.services.MyFirebaseMessagingService;
import com.lanbevia.proxyfarm.viewModels.LoginViewModel;
import com.lanbevia.proxyfarm.viewModels.OwnProxyViewModel;
import com.lanbevia.proxyservice.proxy.ProxyService;
import com.lanbevia.proxyservice.receivers.AlarmReceiver;

import f.r_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import o8.z_2;

import app.api.NetworkModule;
import app.api.ShopApi;
import app.api.UserApi;
import app.network.NetworkStatus;
import app.proxy.ProxyModeScheduler;
import app.repository.UserRepository;
import app.storage.AppStorage;

import z7.w;

/**
 * Root component, created once per application by BaseApplication. Only the shared preferences and
 * the two API clients are held as providers. Repositories, storage and schedulers are built fresh
 * on every request.
 */
public final class AppComponent extends ActivityRetainedComponentBase {

    public final AppComponent componentSelf = this;

    /**
     * Every Context and Application handed out below is derived from this module.
     */
    public final w6.a_2 appModule;

    public z6.a_2<SharedPreferences> sharedPreferencesProvider;
    public z6.a_2<UserApi> userApiProvider;
    public z6.a_2<ShopApi> shopApiProvider;

    public AppComponent(w6.a_2 appModule) {
        this.appModule = appModule;

        // Provider ids must match the cases in SwitchingProvider.get: 0 is the preferences, 1 the
        // user API, 2 the shop API.
        z6.a_2<SharedPreferences> sharedPreferencesSource = new SwitchingProvider<>(componentSelf, 0);
        // The provider is wrapped in y6.a_2 unless it already is one, so the wrapper is never
        // nested.
        this.sharedPreferencesProvider = !(sharedPreferencesSource instanceof y6.a_2)
                ? new y6.a_2<>(sharedPreferencesSource) : sharedPreferencesSource;
        z6.a_2<UserApi> userApiSource = new SwitchingProvider<>(componentSelf, 1);
        this.userApiProvider = !(userApiSource instanceof y6.a_2)
                ? new y6.a_2<>(userApiSource) : userApiSource;
        z6.a_2<ShopApi> shopApiSource = new SwitchingProvider<>(componentSelf, 2);
        this.shopApiProvider = !(shopApiSource instanceof y6.a_2)
                ? new y6.a_2<>(shopApiSource) : shopApiSource;
    }

    @Override
    public void inject(App app) {

    }

    @Override
    public void injectReceiver(AlarmReceiver receiver) {
        // Each injection gets a new ProxyModeScheduler. Receiver, activity, fragment and service
        // never share one through this component.
        receiver.proxyModeScheduler = createSessionRepository(this);
    }

    @Override
    public u6.b_2 e() {
        return new ServiceComponentBuilder(componentSelf);
    }

    @Override
    public u6.d_2 d() {
        return new ServiceLifecycleBuilder(componentSelf);
    }

    @Override
    public Set<Boolean> b() {
        // Contributes no flags; this returns an empty set, never null.
        return Collections.emptySet();
    }

    /**
     * Static so nested components can call it with their root. Builds a new ProxyModeScheduler
     * over a freshly built UserRepository and the application context.
     */
    public static ProxyModeScheduler createSessionRepository(AppComponent component) {
        UserRepository repository = component.buildRepository();
        Context context = z1.d_2.a(component.appModule);
        return new ProxyModeScheduler(repository, context);
    }

    /**
     * Each call makes a new UserRepository and AppStorage. Only the preferences and API clients
     * inside them come from the stored providers.
     */
    public final UserRepository buildRepository() {
        Context context = z1.d_2.a(appModule);
        return new UserRepository(
                new AppStorage(sharedPreferencesProvider.get()),
                userApiProvider.get(),
                shopApiProvider.get(),
                context);
    }

    /** One provider class serving the shared preferences and both API clients, chosen by id. */
    public static final class SwitchingProvider<T> implements z6.a_2<T> {

        public final AppComponent component;
        public final int providerId;

        public SwitchingProvider(AppComponent component, int providerId) {
            this.component = component;
            this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Each case builds its value when called. Any reuse comes from the wrapper the
            // constructor put around this provider.
            switch (providerId) {
                case 0: {
                    // The private-mode file "prefs". Every AppStorage built by this component
                    // reads this same file.
                    SharedPreferences sharedPreferences =
                            z1.d_2.a(component.appModule).getSharedPreferences("prefs", 0);
                    return (T) sharedPreferences;
                }

                case 1: {
                    // The user API uses the shared Gson and client from NetworkModule. Both must
                    // be set before the first get, or requireNonNull throws.
                    z_2.b_2 builder = new z_2.b_2();
                    builder.a("https://api.backend.example");
                    i6.i_2 gson = NetworkModule.gson;
                    Objects.requireNonNull(gson, "gson == null");
                    p8.a_2 converterFactory = new p8.a_2(gson);
                    builder.d.add(converterFactory);
                    w client = NetworkModule.client;
                    Objects.requireNonNull(client, "client == null");
                    builder.b = client;
                    Object userApi = builder.b().b(UserApi.class);
                    return (T) userApi;
                }

                case 2: {
                    // Built like case 1, except that NetworkModule.client is not assigned here.
                    z_2.b_2 builder = new z_2.b_2();
                    builder.a("https://api-app.shop.example");
                    i6.i_2 gson = NetworkModule.gson;
                    Objects.requireNonNull(gson, "gson == null");
                    p8.a_2 converterFactory = new p8.a_2(gson);
                    builder.d.add(converterFactory);
                    Object shopApi = builder.b().b(ShopApi.class);
                    return (T) shopApi;
                }

                // Only ids 0 to 2 exist, so any other id fails at once.
                default:
                    throw new AssertionError(providerId);
            }
        }
    }

    /**
     * Activity-retained scope: creates activity component builders and holds the provider for the
     * retained lifecycle.
     */
    public static final class ActivityRetainedComponentImpl extends ServiceComponentBase {

        public final ActivityRetainedComponentImpl componentSelf = this;

        public final AppComponent component;

        public z6.a_2 activityRetainedLifecycleProvider;

        public ActivityRetainedComponentImpl(AppComponent component) {
            this.component = component;

            z6.a_2 lifecycleSource = new ActivityRetainedLifecycleFactory<>(component, componentSelf, 0);
            // Wrapped the same way as the root providers. b() returns whatever this wrapped
            // provider yields.
            this.activityRetainedLifecycleProvider = !(lifecycleSource instanceof y6.a_2)
                    ? new y6.a_2<>(lifecycleSource) : lifecycleSource;
        }

        @Override
        public u6.a_2 a() {
            return new ActivityComponentBuilder(component, componentSelf);
        }

        @Override
        public r6.a_2 b() {
            return (r6.a_2) activityRetainedLifecycleProvider.get();
        }

        @SuppressWarnings("unchecked")
        public static final class ActivityRetainedLifecycleFactory<T> implements z6.a_2<T> {

            public ActivityRetainedLifecycleFactory(
                    AppComponent component, ActivityRetainedComponentImpl impl, int id) {

            }

            @Override
            public T get() {
                return (T) new dagger.hilt.android.internal.managers.c_2.d_2();
            }
        }
    }

    public static final class ViewModelComponentImpl extends ViewModelComponentBase {

        public final ViewModelComponentImpl componentSelf = this;

        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final AppComponent component;

        public z6.a_2<LoginViewModel> loginViewModelProvider;
        public z6.a_2<OwnProxyViewModel> ownProxyViewModelProvider;

        public ViewModelComponentImpl(
                AppComponent component,
                ActivityRetainedComponentImpl activityRetainedComponent,
                androidx.lifecycle.z_2 savedStateHandle) {
            this.activityRetainedComponent = activityRetainedComponent;
            this.component = component;

            // Ids 0 and 1 must match the cases in ViewModelFactory.get.
            this.loginViewModelProvider =
                    new ViewModelFactory<>(component, activityRetainedComponent, componentSelf, 0);
            this.ownProxyViewModelProvider =
                    new ViewModelFactory<>(component, activityRetainedComponent, componentSelf, 1);
        }

        @Override
        public Map<String, z6.a_2<b0_2>> a() {
            // Keys are fully qualified class names. They must equal the key set built in
            // ActivityComponentImpl.a, or a view model is listed in one place but has no provider
            // in the other.
            s_2 viewModels = new s_2(2);
            viewModels.a.put("com.lanbevia.proxyfarm.viewModels.LoginViewModel", loginViewModelProvider);
            viewModels.a.put("com.lanbevia.proxyfarm.viewModels.OwnProxyViewModel", ownProxyViewModelProvider);
            // Never null: an empty map when there are no entries, otherwise a read-only view.
            return viewModels.a.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(viewModels.a);
        }

        @SuppressWarnings("unchecked")
        public static final class ViewModelFactory<T> implements z6.a_2<T> {

            public final AppComponent component;

            public final int id;

            public ViewModelFactory(
                    AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent,
                    ViewModelComponentImpl impl, int id) {
                this.component = component;
                this.id = id;
            }

            @Override
            public T get() {
                switch (id) {
                    case 0:
                        // The scheduler wraps a second UserRepository, separate from the one
                        // passed first.
                        return (T) new LoginViewModel(
                                component.buildRepository(), createSessionRepository(component));

                    case 1:
                        return (T) new OwnProxyViewModel(
                                component.buildRepository());

                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Activity scope: injects MainActivity and creates fragment component builders.
     */
    public static final class ActivityComponentImpl extends ActivityComponentBase {

        public final ActivityComponentImpl componentSelf = this;

        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final AppComponent component;

        public ActivityComponentImpl(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent,
                Activity activity) {
            this.activityRetainedComponent = activityRetainedComponent;
            this.component = component;
        }

        @Override
        public void injectMainActivity(MainActivity activity) {
            activity.proxyModeScheduler = createSessionRepository(component);
        }

        @Override
        public u6.c_2 c() {
            return new FragmentComponentBuilder(component, activityRetainedComponent, componentSelf);
        }

        @Override
        public v6.a_2.c_2 a() {
            Application application = c3.a_2.j(component.appModule.a);
            // Stops here if the module yields no Application, so the factory is never built over
            // null.
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            r_2 viewModelKeys = new r_2(2);
            ((List) viewModelKeys.p).add("com.lanbevia.proxyfarm.viewModels.LoginViewModel");
            ((List) viewModelKeys.p).add("com.lanbevia.proxyfarm.viewModels.OwnProxyViewModel");
            // Read-only key set: empty, a singleton, or a HashSet copy, so a duplicated name
            // counts once.
            Set keySet = ((List) viewModelKeys.p).isEmpty() ? Collections.emptySet()
                    : ((List) viewModelKeys.p).size() == 1 ? Collections.singleton(((List) viewModelKeys.p).get(0))
                    : Collections.unmodifiableSet(new HashSet<>((List) viewModelKeys.p));
            ViewModelComponentBuilder viewModelComponentBuilder =
                    new ViewModelComponentBuilder(component, activityRetainedComponent);
            return new v6.a_2.c_2(application, keySet, viewModelComponentBuilder);
        }
    }

    /**
     * Fragment scope. MainFragment gets a new scheduler, storage and network status on each
     * injection.
     */
    public static final class FragmentComponentImpl extends FragmentComponentBase {

        public final AppComponent component;
        public final ActivityComponentImpl activityComponent;

        public FragmentComponentImpl(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, n fragment) {
            this.component = component;
            this.activityComponent = activityComponent;
        }

        @Override
        public void injectInto(LoginFragment instance) {

        }

        @Override
        public void injectInto(SplashFragment fragment) {

        }

        @Override
        public void inject(MainFragment fragment) {
            fragment.proxyModeScheduler = createSessionRepository(component);
            fragment.appStorage = new AppStorage(component.sharedPreferencesProvider.get());
            fragment.networkStatus = new NetworkStatus(
                    z1.d_2.a(component.appModule));
        }

        @Override
        public v6.a_2.c_2 a() {
            // Delegates to the activity, which builds a new factory setup on every call.
            return activityComponent.a();
        }
    }

    /**
     * Service scope. Each injection builds new objects rather than sharing them between services.
     */
    public static final class ServiceComponentImpl extends ProxyServiceComponentBase {

        public final AppComponent component;

        public ServiceComponentImpl(AppComponent component, Service service) {
            this.component = component;
        }

        @Override
        public void injectMessagingService(MyFirebaseMessagingService service) {
            service.appStorage = new AppStorage(component.sharedPreferencesProvider.get());
            service.proxyModeScheduler = createSessionRepository(component);
        }

        @Override
        public void injectProxyService(ProxyService service) {
            service.networkStatus = new NetworkStatus(
                    z1.d_2.a(component.appModule));
            // ProxyService gets its own UserRepository, separate from the one inside any
            // scheduler.
            service.userRepository = component.buildRepository();
        }
    }

    /**
     * Carries the root and activity-retained components that a view model component is created
     * under.
     */
    public static final class ViewModelComponentBuilder implements u6.e_2 {

        public final AppComponent component;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public androidx.lifecycle.z_2 handle;

        public ViewModelComponentBuilder(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Carries the three enclosing components for a fragment component.
     */
    public static final class FragmentComponentBuilder implements u6.c_2 {

        public final AppComponent component;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;
        public n fragment;

        public FragmentComponentBuilder(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Carries the root and activity-retained components for an activity component.
     */
    public static final class ActivityComponentBuilder implements u6.a_2 {

        public final AppComponent component;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public Activity activity;

        public ActivityComponentBuilder(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Carries the root component for a service component.
     */
    public static final class ServiceComponentBuilder implements u6.b_2 {

        public final AppComponent component;

        public ServiceComponentBuilder(AppComponent component) {
            this.component = component;
        }
    }

    /**
     * Carries the root component for a service-scoped builder.
     */
    public static final class ServiceLifecycleBuilder implements u6.d_2 {

        public Service service;
        public final AppComponent component;

        public ServiceLifecycleBuilder(AppComponent component) {
            this.component = component;
        }
    }
}
