// Stand-in for play-services-measurement-sdk-api's measurement service interface (not served).
package transport.runtime;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MeasurementService {
    void getUserProperties(String name, String origin, boolean includeInternal, ResultCallback callback);

    void logHealthData(int level, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third);

    void onActivityCreated(IObjectWrapper activity, Bundle savedInstanceState, long timestamp);
}
