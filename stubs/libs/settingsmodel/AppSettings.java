// Stand-in for firebase-crashlytics' settings model AppSettingsData (not served).
package settingsmodel;

public final class AppSettings {
    public final String status;
    public final String url;
    public final String reportsUrl;
    public final String ndkReportsUrl;
    public final boolean updateRequired;

    public AppSettings(String status, String url, String reportsUrl, String ndkReportsUrl, boolean updateRequired) {
        this.status = status;
        this.url = url;
        this.reportsUrl = reportsUrl;
        this.ndkReportsUrl = ndkReportsUrl;
        this.updateRequired = updateRequired;
    }
}
