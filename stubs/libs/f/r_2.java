// Stand-in for the crash reporter's analytics event logger over an AnalyticsConnector (library not served).
package f;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class r_2 {
    public final AnalyticsConnector connector;

    public r_2(AnalyticsConnector connector) {
        this.connector = connector;
    }
}
