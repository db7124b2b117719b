// Stand-in for the crash reporter's blocking analytics event logger (library not served).
package analytics;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class BlockingAnalyticsEventLogger implements AnalyticsEventReceiver, AnalyticsEventLogger {
    public BlockingAnalyticsEventLogger(CrashlyticsOriginAnalyticsEventLogger logger, int timeout, TimeUnit unit) {
    }

    @Override
    public void onEvent(String name, Bundle params) {
    }

    /**
     * Empty here; Crashlytics forwards the event and waits up to the timeout for onEvent.
     */
    @Override
    public void logEvent(String name, Bundle params) {
    }
}
