// Stand-in for the crash reporter's logger (library not served).
package d5;

import android.util.Log;

public class e_2 {
    public static final e_2 p = new e_2();

    public void h(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void u(String message) {
        Log.w("FirebaseCrashlytics", message);
    }
}
