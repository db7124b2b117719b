/*
 * Runs one of two deferred calls on the owner's measurement service, chosen by mode, which each
 * constructor sets. Mode 0 sends a message and an object as health data. Mode 1 forwards an
 * activity creation with a reduced copy of its saved state. The fields source, data and argument
 * hold different types in each mode, and execute casts them to match.
 */
package transport.runtime;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.Objects;

public final class LifecycleTask extends Task {
    // 0 logs health data, 1 forwards onActivityCreated
    public final int mode;
    public final Object source;
    public final Object data;
    public final Object argument;

    /**
     * Mode 0: source is the owner, data is the message and argument is the object wrapped for the
     * service.
     */
    public LifecycleTask(TaskOwner owner, String message, Object argument) {
        super(owner, false);
        this.mode = 0;
        this.source = owner;
        this.data = message;
        this.argument = argument;
    }

    public final void execute() {
        Bundle bundle = null;
        switch (this.mode) {
            case 0:
                TaskOwner taskOwner = (TaskOwner) this.source;
                MeasurementService service = taskOwner.service;
                Objects.requireNonNull(service, "null reference");
                // Both trailing object slots are sent as wrapped nulls.
                service.logHealthData(5, (String) this.data, ObjectWrapper.wrap(this.argument), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
                return;
            default:
                // Only the screen service entry is copied into a new bundle, and only if it is a
                // Bundle; other saved state is dropped. A null saved state is passed on as null,
                // while a non-null one without the entry becomes an empty bundle.
                Bundle savedState = (Bundle) this.data;
                if (savedState != null) {
                    bundle = new Bundle();
                    if (savedState.containsKey("com.google.app_measurement.screen_service")) {
                        Object screenService = savedState.get("com.google.app_measurement.screen_service");
                        if (screenService instanceof Bundle) {
                            bundle.putBundle("com.google.app_measurement.screen_service", (Bundle) screenService);
                        }
                    }
                }
                ActivityOwner activityOwner = (ActivityOwner) this.source;
                TaskOwner runner = activityOwner.owner;
                MeasurementService activityService = runner.service;
                Objects.requireNonNull(activityService, "null reference");
                // The task's inherited timestamp is passed with the call.
                activityService.onActivityCreated(ObjectWrapper.wrap((Activity) this.argument), bundle, this.timestamp);
                return;
        }
    }

    /**
     * Mode 1: source is the activity owner, whose inner owner supplies the service.
     */
    public LifecycleTask(ActivityOwner owner, Bundle savedInstanceState, Activity activity) {
        super(owner.owner, true);
        this.mode = 1;
        this.source = owner;
        this.data = savedInstanceState;
        this.argument = activity;
    }
}
