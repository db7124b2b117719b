// Stand-in for firebase-crashlytics' settings model Settings (not served).
package settingsmodel;

public final class Settings {
    public final long expiresAtMillis;
    public final AppSettings appSettings;
    public final SessionSettings sessionSettings;
    public final FeatureSettings featureSettings;
    public final int settingsVersion;
    public final int cacheDuration;

    public Settings(long expiresAtMillis, AppSettings appSettings, SessionSettings sessionSettings,
                    FeatureSettings featureSettings, int settingsVersion, int cacheDuration) {
        this.expiresAtMillis = expiresAtMillis;
        this.appSettings = appSettings;
        this.sessionSettings = sessionSettings;
        this.featureSettings = featureSettings;
        this.settingsVersion = settingsVersion;
        this.cacheDuration = cacheDuration;
    }
}
