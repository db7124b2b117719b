// Stand-in for firebase-crashlytics' AnalyticsEventLogger (not served): logs analytics events.
package analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
