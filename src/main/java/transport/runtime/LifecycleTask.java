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
    public final Object kind;

    public LifecycleTask(TaskOwner owner, String code, Object a) {
        super(owner, false);
        this.mode = 0;
        this.source = owner;
        this.data = code;
        this.kind = a;
    }

    public final void execute() {
        Bundle bundle = null;
        switch (this.mode) {
            case 0:
                TaskOwner taskOwner = (TaskOwner) this.source;
                MeasurementService c = taskOwner.service;
                Objects.requireNonNull(c, "null reference");
                c.logHealthData(5, (String) this.data, ObjectWrapper.wrap(this.kind), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
                return;
            default:
                Bundle bundle2 = (Bundle) this.data;
                if (bundle2 != null) {
                    bundle = new Bundle();
                    if (((Bundle) this.data).containsKey("com.google.app_measurement.screen_service")) {
                        Object obj = ((Bundle) this.data).get("com.google.app_measurement.screen_service");
                        if (obj instanceof Bundle) {
                            bundle.putBundle("com.google.app_measurement.screen_service", (Bundle) obj);
                        }
                    }
                }
                ActivityOwner activityOwner = (ActivityOwner) this.source;
                TaskOwner c2 = activityOwner.owner;
                MeasurementService c3 = c2.service;
                Objects.requireNonNull(c3, "null reference");
                c3.onActivityCreated(ObjectWrapper.wrap((Activity) this.kind), bundle, this.timestamp);
                return;
        }
    }

    public LifecycleTask(ActivityOwner owner, Bundle bundle, Activity b) {
        super(owner.owner, true);
        this.mode = 1;
        this.source = owner;
        this.data = bundle;
        this.kind = b;
    }
}
