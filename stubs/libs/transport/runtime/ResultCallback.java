// Stand-in for play-services-measurement-sdk-api's bundle receiver (not served).
package transport.runtime;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(Bundle result);
}
