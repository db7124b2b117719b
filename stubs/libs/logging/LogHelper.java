// Stand-in for firebase-crashlytics' internal Logger (not served): logs under the "FirebaseCrashlytics" tag.
package logging;

import android.util.Log;

public final class LogHelper {
    public static final LogHelper DEFAULT = new LogHelper("FirebaseCrashlytics");

    private final String tag;

    public LogHelper(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        // Logs unconditionally; Crashlytics' Logger first checks the log level.
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
