/*
 * Merges three unrelated callbacks into one class, and each interface method casts first and
 * second to the types it needs. As an insets listener it passes the view, the insets and a saved
 * padding Rect to a Kotlin Function3. As a schedule callback it completes a TaskCompletionSource
 * with the error or the stored SessionReport. As a critical section it queries an EventStore or
 * records dropped-event counts. Callers must pair first and second with the method that will run,
 * or the casts throw.
 */
package app.view;

import android.graphics.Rect;
import android.view.View;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import reports.SessionReport;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function3;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.android.gms.tasks.TaskCompletionSource;

// kind selects which of the merged callbacks an instance acts as
public final class MultiCallback implements OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection, TransportScheduleCallback {

    /**
     * Only execute reads kind. The insets and schedule methods ignore it, and ViewInsetsKt passes
     * 0.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Function3 block = (Function3) this.first;
        Rect initialPadding = (Rect) this.second;
        return (WindowInsetsCompat)block.invoke(v, insets, initialPadding);
    }

    @Override
    public void onSchedule(Exception e) {
        TaskCompletionSource completion = (TaskCompletionSource)first;
        SessionReport report = (SessionReport)second;
        if (e != null) {
            // The trySet calls leave a task that is already complete unchanged instead of
            // throwing.
            completion.trySetException(e);
        } else {
            completion.trySetResult(report);
        }
    }

    @Override
    public Object execute() {
        // Kind 1 queries the store. Every other kind reports each map entry's value and key with
        // INVALID_PAYLOD.
        switch (kind) {
            case 1:
                // The boolean result is returned boxed as an Object.
                return ((EventStore) first).hasPendingEventsFor((TransportContext) second);
            default:
            break;
        }
        ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore)this.first;
        // A null store fails here before any entry is recorded.
        Objects.requireNonNull(metricsStore);
        for (Map.Entry entry : (Set<Map.Entry>)((Map)second).entrySet()) {
            // For example, an entry with key "a" and value 3 records a count of 3 for source "a".
            metricsStore.recordLogEventDropped(((Integer)entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String)entry.getKey());
        }
        return null;
    }
}
