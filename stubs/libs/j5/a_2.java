// Stand-in for firebase-crashlytics' CrashlyticsReportJsonTransform (not served); only used as a type.
package j5;

public final class a_2 {
}
