/*
 * A single callback object that stands in for several framework callback types, each casting
 * target to the type its caller supplies. It covers a storage section, a Splash navigation
 * observer, a latch release on task completion, Crashlytics analytics wiring once the connector
 * arrives, and handling of a VPN-consent activity result.
 */
package app.di;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.login.SplashFragment;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import analytics.BlockingAnalyticsEventLogger;
import analytics.BreadcrumbAnalyticsEventReceiver;
import analytics.CrashlyticsAnalyticsListener;
import analytics.CrashlyticsOriginAnalyticsEventLogger;

import analyticsproxy.AnalyticsProxy;

import breadcrumbs.BreadcrumbHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.LogHelper;

import app.model.DeviceMode;

import messages.UserMessages;

/** One callback class shared by several callers; the target's type depends on the caller. */
public final class CallbackDispatcher implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Observer, Continuation,
        ActivityResultCallback<ActivityResult> {

    /**
     * kind matters only in execute(). Every other method casts target to the type its caller
     * passed, and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object execute() {
        // Kind 2 expects an EventStore target; any other kind expects a ClientHealthMetricsStore.
        switch (kind) {
            case 2:
                return ((EventStore) target).cleanUp();
            default:
                return ((ClientHealthMetricsStore) target).loadClientMetrics();
        }
    }

    /**
     * The observed value is ignored: any change navigates from the splash fragment to the login
     * destination, clearing back stack entries according to that action.
     */
    @Override
    public void onChanged(Object value) {
        SplashFragment fragment = (SplashFragment) target;
        ActionOnlyNavDirections navDirections = new ActionOnlyNavDirections(R.id.start_login_fragment_clear);
        NavHostFragment.findNavController(fragment).navigate(navDirections);
    }

    /**
     * Lets a thread waiting on the latch continue once the task finishes, whatever its result; the
     * returned null is the continuation's result.
     */
    @Override
    public Object then(Task task) {
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
        return null;
    }

    /**
     * Runs once the deferred AnalyticsConnector becomes available, and moves the proxy from its
     * pre-connector state to the live logger and breadcrumb source.
     */
    @Override
    public void handle(Provider connectorProvider) {
        AnalyticsProxy deferredProxy = (AnalyticsProxy) target;
        LogHelper logger = LogHelper.DEFAULT;
        logger.debug("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) connectorProvider.get();
        CrashlyticsOriginAnalyticsEventLogger eventLogger = new CrashlyticsOriginAnalyticsEventLogger(analyticsConnector);
        CrashlyticsAnalyticsListener listener = new CrashlyticsAnalyticsListener();
        // Tries the clx origin first and falls back to crash. A null from both means a listener is
        // already registered, and nothing is wired.
        AnalyticsConnector.AnalyticsConnectorHandle registration =
                analyticsConnector.registerAnalyticsConnectorListener("clx", listener);
        if (registration == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            registration = analyticsConnector.registerAnalyticsConnectorListener("crash", listener);
            if (registration != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }

        if (registration != null) {
            logger.debug("Registered Firebase Analytics listener.");
            BreadcrumbAnalyticsEventReceiver breadcrumbReceiver = new BreadcrumbAnalyticsEventReceiver();
            // Logging blocks for at most 500 milliseconds while waiting for the analytics
            // response.
            BlockingAnalyticsEventLogger blockingLogger = new BlockingAnalyticsEventLogger(eventLogger, 500, TimeUnit.MILLISECONDS);
            // Holding the proxy's lock while copying breadcrumb handlers and swapping its source
            // and logger stops handlers added concurrently from being lost, and it publishes the
            // new fields together.
            synchronized (deferredProxy) {
                for (BreadcrumbHandler handler : deferredProxy.breadcrumbHandlers) {
                    breadcrumbReceiver.registerBreadcrumbHandler(handler);
                }
                listener.breadcrumbEventReceiver = breadcrumbReceiver;
                listener.crashlyticsOriginEventReceiver = blockingLogger;
                deferredProxy.breadcrumbSource = breadcrumbReceiver;
                deferredProxy.eventLogger = blockingLogger;
            }
        } else {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        MainActivity activity = (MainActivity) target;
        int resultCode = result.getResultCode();
        // RESULT_OK starts the chosen mode; any other result switches off and explains why
        if (resultCode == Activity.RESULT_OK) {
            // The mode stored on the activity before the consent screen was shown is the one
            // applied.
            activity.getProxyModeScheduler().applyMode(activity.mode);
        } else {
            activity.getProxyModeScheduler().applyMode(DeviceMode.OFF);
            // The user is told why the mode was switched off, using the vpn_description text.
            UserMessages.showMessage(activity, activity.getString(R.string.vpn_description));
        }

    }
}
