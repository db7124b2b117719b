// Stand-in for firebase-crashlytics' AnalyticsDeferredProxy (not served): forwards events to the receiver it holds.
package analyticsproxy;

import analytics.AnalyticsEventReceiver;

public final class AnalyticsProxy {
    public volatile AnalyticsEventReceiver receiver;
}
