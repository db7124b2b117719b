// Stand-in for the crash reporter's analytics listener (library not served).
package c5;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class b_2 implements AnalyticsConnector.AnalyticsConnectorListener {
    public Object a;
    public Object b;

    @Override
    public void onMessageTriggered(int id, Bundle extras) {
    }
}
