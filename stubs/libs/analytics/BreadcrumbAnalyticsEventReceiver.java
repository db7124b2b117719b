// Stand-in for the crash reporter's breadcrumb event receiver (library not served).
package analytics;

import android.os.Bundle;

import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;

import java.util.ArrayList;
import java.util.List;

public class BreadcrumbAnalyticsEventReceiver implements AnalyticsEventReceiver, BreadcrumbSource {
    public final List<BreadcrumbHandler> handlers = new ArrayList<>();

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        handlers.add(handler);
    }

    /**
     * Empty here; Crashlytics turns each event into a breadcrumb for the registered handler.
     */
    @Override
    public void onEvent(String name, Bundle params) {
    }
}
