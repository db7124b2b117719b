// Stand-in for play-services-measurement-sdk-api's task base class (not served): work run against the service.
package transport.runtime;

public abstract class Task {
    public final long timestamp;

    public Task(TaskOwner owner, boolean flag) {
        this.timestamp = System.currentTimeMillis();
    }

    public abstract void execute();
}
