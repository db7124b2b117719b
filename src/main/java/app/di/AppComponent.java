/*
 * Builds and holds the application-wide object graph, and the child components created from it for
 * activities, fragments, view models and services. The constructor wires three cached providers,
 * chosen by SwitchingProvider ids 0 to 2, for shared preferences and the two API clients. Every
 * child component keeps a reference to this root and reaches those providers and buildRepository
 * through it. Each injection creates new schedulers, repositories, storage wrappers and
 * network-status objects; only the preferences and the API clients are shared. A child builder
 * must be given its activity, fragment, service or saved-state handle before build(), or the
 * component is constructed with null.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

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

import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.NetworkModule;
import app.api.ShopApi;
import app.api.UserApi;
import app.network.NetworkStatus;
import app.proxy.ProxyModeScheduler;
import app.repository.UserRepository;
import app.storage.AppStorage;


public final class AppComponent extends SingletonComponentBase {

    /**
     * Alias of this that is handed to the SwitchingProviders and builders, so every nested object
     * points back to the same root.
     */
    public final AppComponent componentSelf = this;

    /**
     * Source of the application Context and Application for every provideContext and
     * provideApplication call in this file.
     */
    public final ApplicationContextModule appModule;

    /**
     * Assigned once in the constructor. Through DoubleCheck the first get() builds the value and
     * every later get() returns that same instance, so preferences and API clients are shared
     * across all components.
     */
    public Provider<SharedPreferences> sharedPreferencesProvider;
    public Provider<UserApi> userApiProvider;
    public Provider<ShopApi> shopApiProvider;

    public AppComponent(ApplicationContextModule appModule) {
        this.appModule = appModule;

        // Id 0 selects the shared-preferences branch of SwitchingProvider.get; each id used here
        // must match a case label there, or get() throws AssertionError.
        Provider<SharedPreferences> sharedPreferencesSource = new SwitchingProvider<>(componentSelf, 0);
        // The provider is wrapped in a DoubleCheck unless it already is one, so the wrapper is
        // never nested.
        this.sharedPreferencesProvider = DoubleCheck.provider(sharedPreferencesSource);
        // Id 1 selects the UserApi branch, which builds a Retrofit client with the shared Gson
        // converter and OkHttp client.
        Provider<UserApi> userApiSource = new SwitchingProvider<>(componentSelf, 1);
        this.userApiProvider = DoubleCheck.provider(userApiSource);
        // Id 2 selects the ShopApi branch.
        Provider<ShopApi> shopApiSource = new SwitchingProvider<>(componentSelf, 2);
        this.shopApiProvider = DoubleCheck.provider(shopApiSource);
    }

    @Override
    public void inject(App app) {

    }

    @Override
    public void injectReceiver(AlarmReceiver receiver) {
        // A new scheduler, with its own new repository, is created on every receiver injection;
        // nothing is cached between broadcasts.
        receiver.proxyModeScheduler = createProxyModeScheduler(this);
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder(componentSelf);
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder(componentSelf);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    /**
     * Static so that nested components can call it with the root they hold. Each call builds a
     * fresh UserRepository and a fresh scheduler around it.
     */
    public static ProxyModeScheduler createProxyModeScheduler(AppComponent component) {
        UserRepository repository = component.buildRepository();
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule);
        return new ProxyModeScheduler(repository, context);
    }

    /**
     * Returns a new repository on each call, but its AppStorage wraps the single cached
     * SharedPreferences, and both API clients are the cached instances. Two repositories therefore
     * read and write the same preference file.
     */
    public final UserRepository buildRepository() {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
        return new UserRepository(
                new AppStorage(sharedPreferencesProvider.get()),
                userApiProvider.get(),
                shopApiProvider.get(),
                context);
    }

    /** One provider class serving the shared preferences and both API clients, chosen by id. */
    public static final class SwitchingProvider<T> implements Provider<T> {

        /**
         * The root whose appModule supplies the Context for the preferences branch.
         */
        public final AppComponent component;
        /**
         * Selects the branch in get(); valid values are 0, 1 and 2.
         */
        public final int providerId;

        public SwitchingProvider(AppComponent component, int providerId) {
            this.component = component;
            this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // The unchecked casts below are correct only while each id is paired with a Provider
            // of the matching type in the AppComponent constructor; id 3, for example, reaches the
            // default case and throws AssertionError.
            switch (providerId) {
                case 0: {
                    // Opens the preference file named prefs with MODE_PRIVATE, so only this app
                    // can read it. This runs only once, because the result is cached by
                    // DoubleCheck.
                    SharedPreferences sharedPreferences =
                            ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule).getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    return (T) sharedPreferences;
                }

                case 1: {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // The base URL comes from a system property when it is set, otherwise from the
                    // built-in default. The ShopApi branch reads the same property name, so
                    // setting it points both clients at one host.
                    builder.baseUrl(System.getProperty("proxyfarm.backend", "https://api.backend.example"));
                    Gson gson = NetworkModule.gson;
                    // Fails at once with the given message if NetworkModule.gson is still null
                    // when the first UserApi is requested.
                    Objects.requireNonNull(gson, "gson == null");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                    builder.addConverterFactory(converterFactory);
                    OkHttpClient client = NetworkModule.client;
                    Objects.requireNonNull(client, "client == null");
                    builder.client(client);
                    // Retrofit generates the UserApi implementation from the interface's
                    // annotations.
                    Object userApi = builder.build().create(UserApi.class);
                    return (T) userApi;
                }

                case 2: {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(System.getProperty("proxyfarm.backend", "https://api-app.shop.example"));
                    Gson gson = NetworkModule.gson;
                    Objects.requireNonNull(gson, "gson == null");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                    builder.addConverterFactory(converterFactory);
                    // This client has a Gson converter but no client(...) call, so Retrofit falls
                    // back to its own default OkHttp client.
                    Object shopApi = builder.build().create(ShopApi.class);
                    return (T) shopApi;
                }

                default:
                    throw new AssertionError(providerId);
            }
        }
    }

    /**
     * One instance per activity-retained scope, created by ActivityRetainedComponentBuilder. It
     * owns the retained lifecycle and hands out activity component builders that carry both itself
     * and the root.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

        public final ActivityRetainedComponentImpl componentSelf = this;

        public final AppComponent component;

        public Provider activityRetainedLifecycleProvider;

        public ActivityRetainedComponentImpl(AppComponent component) {
            this.component = component;

            // The factory ignores its arguments; the id 0 is passed only to match the constructor
            // signature.
            Provider lifecycleSource = new ActivityRetainedLifecycleFactory<>(component, componentSelf, 0);
            // Wrapped the same way as the root providers. getActivityRetainedLifecycle() returns
            // whatever this wrapped provider yields.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(lifecycleSource);
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder(component, componentSelf);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast is needed because the field is a raw Provider.
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        @SuppressWarnings("unchecked")
        public static final class ActivityRetainedLifecycleFactory<T> implements Provider<T> {

            public ActivityRetainedLifecycleFactory(
                    AppComponent component, ActivityRetainedComponentImpl impl, int id) {

            }

            @Override
            public T get() {
                // Each call creates a new lifecycle object. Because the caller wraps this factory
                // in DoubleCheck, only the first one is kept, giving one lifecycle per retained
                // component.
                return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            }
        }
    }

    /**
     * Built per view-model owner by ViewModelComponentBuilder. Its providers are not wrapped in
     * DoubleCheck, so each get() constructs a new view model.
     */
    public static final class ViewModelComponentImpl extends ViewModelComponentBase {

        public final ViewModelComponentImpl componentSelf = this;

        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final AppComponent component;

        public Provider<LoginViewModel> loginViewModelProvider;
        public Provider<OwnProxyViewModel> ownProxyViewModelProvider;

        public ViewModelComponentImpl(
                AppComponent component,
                ActivityRetainedComponentImpl activityRetainedComponent,
                SavedStateHandle savedStateHandle) {
            this.activityRetainedComponent = activityRetainedComponent;
            this.component = component;

            // Id 0 is LoginViewModel and id 1 is OwnProxyViewModel, matching the cases in
            // ViewModelFactory.get.
            this.loginViewModelProvider =
                    new ViewModelFactory<>(component, activityRetainedComponent, componentSelf, 0);
            this.ownProxyViewModelProvider =
                    new ViewModelFactory<>(component, activityRetainedComponent, componentSelf, 1);
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // Keys are fully qualified class names. They must equal the key set built in
            // ActivityComponentImpl.getHiltInternalFactoryFactory, or a view model is listed in one
            // place but has no provider in the other.
            MapBuilder viewModels = MapBuilder.newMapBuilder(2);
            viewModels.put("com.lanbevia.proxyfarm.viewModels.LoginViewModel", loginViewModelProvider);
            viewModels.put("com.lanbevia.proxyfarm.viewModels.OwnProxyViewModel", ownProxyViewModelProvider);
            return viewModels.build();
        }

        /**
         * Uses only the root component and the id; the retained and view-model component arguments
         * are not kept.
         */
        @SuppressWarnings("unchecked")
        public static final class ViewModelFactory<T> implements Provider<T> {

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
                        // The view model gets two separate repositories: one passed directly and
                        // one built inside the scheduler. Both share the same preferences and API
                        // clients.
                        return (T) new LoginViewModel(
                                component.buildRepository(), createProxyModeScheduler(component));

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
     * Created per activity through ActivityComponentBuilder. The activity argument is not stored;
     * injection and view-model wiring use only the root and the retained component.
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
            // Each MainActivity injection receives its own new scheduler.
            activity.proxyModeScheduler = createProxyModeScheduler(component);
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder(component, activityRetainedComponent, componentSelf);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fails with the given message if the module yields no Application.
            Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.appModule);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            // Capacity 2 matches the two keys added below.
            SetBuilder<String> viewModelKeys = SetBuilder.newSetBuilder(2);
            viewModelKeys.add("com.lanbevia.proxyfarm.viewModels.LoginViewModel");
            viewModelKeys.add("com.lanbevia.proxyfarm.viewModels.OwnProxyViewModel");
            Set<String> keySet = viewModelKeys.build();
            // Bound to this activity's retained component, so view-model components built through
            // it belong to that retained scope. A new key set and builder are made on every call.
            ViewModelComponentBuilder viewModelComponentBuilder =
                    new ViewModelComponentBuilder(component, activityRetainedComponent);
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    application, keySet, viewModelComponentBuilder);
        }
    }

    /**
     * Created per fragment. Both the fragment and the retained component are received but not
     * stored.
     */
    public static final class FragmentComponentImpl extends FragmentComponentBase {

        public final AppComponent component;
        public final ActivityComponentImpl activityComponent;

        public FragmentComponentImpl(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, Fragment fragment) {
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
            // Each MainFragment injection gets a new scheduler, a new AppStorage over the shared
            // preferences, and a NetworkStatus bound to the application context rather than the
            // activity.
            fragment.proxyModeScheduler = createProxyModeScheduler(component);
            fragment.appStorage = new AppStorage(component.sharedPreferencesProvider.get());
            fragment.networkStatus = new NetworkStatus(
                    ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule));
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the owning activity, so fragments resolve view models from the same key
            // set and retained scope as their activity.
            return activityComponent.getHiltInternalFactoryFactory();
        }
    }

    /**
     * Created per service through ServiceComponentBuilder; the service argument is not stored.
     */
    public static final class ServiceComponentImpl extends ServiceComponentBase {

        public final AppComponent component;

        public ServiceComponentImpl(AppComponent component, Service service) {
            this.component = component;
        }

        @Override
        public void injectMessagingService(MyFirebaseMessagingService service) {
            // The messaging service's storage and scheduler are new objects, but the storage sees
            // the same preference file as all others.
            service.appStorage = new AppStorage(component.sharedPreferencesProvider.get());
            service.proxyModeScheduler = createProxyModeScheduler(component);
        }

        @Override
        public void injectProxyService(ProxyService service) {
            service.networkStatus = new NetworkStatus(
                    ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule));
            // The proxy service gets its own repository, separate from the one inside any
            // scheduler.
            service.userRepository = component.buildRepository();
        }
    }

    public static final class ViewModelComponentBuilder
            implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {

        public final AppComponent component;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        /**
         * Stays null until savedStateHandle(...) is called, and build() passes whatever is set.
         */
        public SavedStateHandle handle;

        public ViewModelComponentBuilder(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // Rejects a null handle immediately with NullPointerException, instead of failing
            // later.
            this.handle = Objects.requireNonNull(handle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            return new ViewModelComponentImpl(component, activityRetainedComponent, handle);
        }
    }

    public static final class FragmentComponentBuilder
            implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {

        public final AppComponent component;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;
        /**
         * Null until fragment(...) is called; build() does not check it.
         */
        public Fragment fragment;

        public FragmentComponentBuilder(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = Objects.requireNonNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            // The new component shares this builder's root, retained and activity components, so
            // the fragment sees the same providers as its activity.
            return new FragmentComponentImpl(component, activityRetainedComponent, activityComponent, fragment);
        }
    }

    public static final class ActivityComponentBuilder
            implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {

        public final AppComponent component;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        /**
         * Null until activity(...) is called; build() does not check it.
         */
        public Activity activity;

        public ActivityComponentBuilder(
                AppComponent component, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Objects.requireNonNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            return new ActivityComponentImpl(component, activityRetainedComponent, activity);
        }
    }

    /**
     * Carries the root component for an activity-retained component.
     */
    public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {

        /**
         * The root passed into every retained component this builder creates.
         */
        public final AppComponent component;

        public ActivityRetainedComponentBuilder(AppComponent component) {
            this.component = component;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(component);
        }
    }

    public static final class ServiceComponentBuilder
            implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {

        /**
         * Null until service(...) is called; build() does not check it.
         */
        public Service service;
        public final AppComponent component;

        public ServiceComponentBuilder(AppComponent component) {
            this.component = component;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            this.service = Objects.requireNonNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            return new ServiceComponentImpl(component, service);
        }
    }
}
