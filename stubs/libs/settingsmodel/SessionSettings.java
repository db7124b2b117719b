// Stand-in for firebase-crashlytics' settings model SessionData (not served).
package settingsmodel;

public final class SessionSettings {
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;

    public SessionSettings(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
