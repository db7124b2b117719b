// Stand-in for play-services-measurement-sdk-api's task runner (not served): holds the measurement service.
package transport.runtime;

public final class TaskOwner {
    public volatile MeasurementService service;
}
