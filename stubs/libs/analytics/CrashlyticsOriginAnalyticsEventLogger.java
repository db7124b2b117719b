// Stand-in for the crash reporter's analytics event logger over an AnalyticsConnector (library not served).
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class CrashlyticsOriginAnalyticsEventLogger implements AnalyticsEventLogger {
    public final AnalyticsConnector connector;

    public CrashlyticsOriginAnalyticsEventLogger(AnalyticsConnector connector) {
        this.connector = connector;
    }

    /**
     * Empty here; Crashlytics logs the event through the connector.
     */
    @Override
    public void logEvent(String name, Bundle params) {
    }
}
