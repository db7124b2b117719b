/*
 * Queues a request for user properties, filtered by name and app origin, on the owner's
 * measurement service. When the task runs, execute forwards every argument and the callback to the
 * service, so the service delivers the result. completeWithNull gives the callback a null result
 * directly, without calling the service.
 */
package transport.runtime;

import java.util.Objects;

public final class GetUserPropertiesTask extends Task {
    public final TaskOwner owner;
    public final String propertyName;
    public final String appOrigin;
    public final boolean includeInternal;
    public final ResultCallback callback;

    public GetUserPropertiesTask(TaskOwner owner, String propertyName, String appOrigin, boolean includeInternal, ResultCallback callback) {
        super(owner, true);
        this.owner = owner;
        this.propertyName = propertyName;
        this.appOrigin = appOrigin;
        this.includeInternal = includeInternal;
        this.callback = callback;
    }

    public final void completeWithNull() {
        this.callback.onResult(null);
    }

    public final void execute() {
        MeasurementService service = this.owner.service;
        // Fails with a NullPointerException saying "null reference" if the owner has no service
        // set when the task runs.
        Objects.requireNonNull(service, "null reference");
        service.getUserProperties(this.propertyName, this.appOrigin, this.includeInternal, this.callback);
    }
}
