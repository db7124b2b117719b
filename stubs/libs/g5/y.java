// Stand-in for firebase-crashlytics' CrashlyticsReportWithSessionId (not served); only used as a cast target.
package g5;

public abstract class y {
}
