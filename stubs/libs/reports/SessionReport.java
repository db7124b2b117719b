// Stand-in for firebase-crashlytics' CrashlyticsReportWithSessionId (not served): a report file and its session id.
package reports;

import java.io.File;

public abstract class SessionReport {
    public abstract String getId();

    public abstract File getFile();
}
