// Stand-in for firebase-crashlytics' AnalyticsDeferredProxy (not served): forwards events to the receiver it holds,
// and keeps the breadcrumb handlers and breadcrumb source that the analytics callback replaces.
package analyticsproxy;

import analytics.AnalyticsEventReceiver;

import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsProxy {
    public volatile AnalyticsEventReceiver receiver;
    public volatile BreadcrumbSource breadcrumbSource;
    public final List<BreadcrumbHandler> breadcrumbHandlers = new ArrayList<>();
}
