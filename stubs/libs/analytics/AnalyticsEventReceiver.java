// Stand-in for firebase-crashlytics' AnalyticsEventReceiver (not served): receives analytics events.
package analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
