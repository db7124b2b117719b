// Stand-in for the private state of transport-runtime's WorkInitializer: its event store and scheduler fields.
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public final class WorkInitializerState {
    public final EventStore eventStore;
    public final WorkScheduler scheduler;

    public WorkInitializerState(EventStore eventStore, WorkScheduler scheduler) {
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }
}
