// Stand-in for the crash reporter's analytics listener (library not served): hands Crashlytics-origin
// events and breadcrumb events to the receivers set here.
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    public AnalyticsEventReceiver crashlyticsOriginEventReceiver;
    public AnalyticsEventReceiver breadcrumbEventReceiver;

    /**
     * Empty here; Crashlytics passes each event to one of the two receivers by its origin.
     */
    @Override
    public void onMessageTriggered(int id, Bundle extras) {
    }
}
