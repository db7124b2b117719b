// Stand-in for play-services-measurement-sdk-api's activity lifecycle callbacks (not served): holds the task runner.
package transport.runtime;

public final class ActivityOwner {
    public TaskOwner owner;
}
