// Stand-in for firebase-crashlytics' settings model FeatureFlagData (not served).
package settingsmodel;

public final class FeatureSettings {
    public final boolean collectReports;
    public final boolean collectAnrs;

    public FeatureSettings(boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
