// Stand-in for firebase-crashlytics' AnalyticsEventLogger (not served): receives analytics events.
package analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
