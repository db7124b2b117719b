// Stand-in for firebase-crashlytics' DataTransportCrashlyticsReportSender (not served): b is its report transform.
package m5;

public final class a_2 {
    public static final j5.a_2 b = new j5.a_2();

    private a_2() {
    }
}
