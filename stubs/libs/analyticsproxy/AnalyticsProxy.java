// Stand-in for firebase-crashlytics' AnalyticsDeferredProxy (not served): forwards events to the event logger it holds,
// and keeps the breadcrumb handlers and breadcrumb source that the analytics callback replaces.
package analyticsproxy;

import analytics.AnalyticsEventLogger;

import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsProxy {
    public volatile AnalyticsEventLogger eventLogger;
    public volatile BreadcrumbSource breadcrumbSource;
    public final List<BreadcrumbHandler> breadcrumbHandlers = new ArrayList<>();
}
