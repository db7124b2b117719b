/*
 * Bundles unrelated callbacks into one object, and each interface method casts the stored target
 * to the type it needs. The targets are a View for committed keyboard content, a MainFragment for
 * observed changes, and an SQLiteEventStore for a cursor of expired events. The others are an
 * AnalyticsProxy for logged events, a TaskCompletionSource for task continuations, and a
 * WorkInitializerState for the critical section. The target must match the method that will be
 * invoked, since a mismatch fails at the cast with ClassCastException. Only then() reads kind, and
 * every other method ignores it.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.Observer;

import analytics.AnalyticsEventLogger;

import analyticsproxy.AnalyticsProxy;

import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import eventstore.CursorFunction;

import java.io.File;
import java.util.Objects;

import logging.LogHelper;

import reports.SessionReport;

import scheduling.WorkInitializerState;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.runtime.TransportContext;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

/**
 * Implements several callback interfaces around one target object; kind selects the branch taken in then().
 */
public final class CompositeCallback implements
        InputConnectionCompat.OnCommitContentListener,
        Observer,
        SynchronizationGuard.CriticalSection,
        CursorFunction,
        AnalyticsEventLogger,
        Continuation {

    public final Object target;
    /**
     * Read only by then(): 6 selects the crash-report branch, and any other value forwards the
     * task outcome.
     */
    public final int kind;

    public CompositeCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Turns content committed by an input method into a ClipData and offers it to the target
     * view's receive-content handlers. It returns true only when the view consumes all of it,
     * since performReceiveContent returns the unconsumed remainder, or null when nothing is left.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
        View view = (View) target;

        // With this flag, read permission on the content is requested before it is inserted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                // If the permission request throws, the content is rejected with false and nothing
                // reaches the view.
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            final InputContentInfo inputContentInfo = (InputContentInfo) inputContentInfoCompat.unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // The extras are copied into a new Bundle, so adding the content info never alters
                // the caller's bundle.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        final ClipData clip = new ClipData(inputContentInfoCompat.getDescription(),
                new ClipData.Item(inputContentInfoCompat.getContentUri()));
        final ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfoCompat.getLinkUri());
        builder.setExtras(opts);
        return ViewCompat.performReceiveContent(view, builder.build()) == null;

    }

    /**
     * The observed value is ignored, and any change restarts MainActivity. CLEAR_TOP removes
     * activities above an existing instance instead of stacking a new one on top.
     */
    @Override
    public void onChanged(Object value) {
        MainFragment fragment = (MainFragment) target;
        Intent intent = new Intent(fragment.requireContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }

    /**
     * Expects rows with an integer event id in column 0 and a string in column 1, and records each
     * row as dropped for reaching the retry limit. An empty cursor records nothing, and the method
     * always returns null.
     */
    @Override
    public Object apply(Object queryResult) {
        SQLiteEventStore eventStore = (SQLiteEventStore) target;
        Cursor cursor = (Cursor) queryResult;
        while (cursor.moveToNext()) {
            int eventId = cursor.getInt(0);
            String eventString = cursor.getString(1);
            eventStore.recordLogEventDropped(eventId, LogEventDropped.Reason.MAX_RETRIES_REACHED, eventString);
        }
        return null;
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        AnalyticsProxy proxy = (AnalyticsProxy) target;
        proxy.eventLogger.logEvent(eventName, bundle);
    }

    @Override
    public Object then(Task task) {
        switch (kind) {
            case 6:
                boolean enqueued;
                // Returns a Boolean that is true whenever the report was enqueued, even if
                // deleting its file then fails, which only logs a warning.
                if (task.isSuccessful()) {
                    SessionReport report = (SessionReport) task.getResult();
                    LogHelper logger = LogHelper.DEFAULT;
                    logger.debug(new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(report.getId()).toString());
                    File reportFile = report.getFile();
                    boolean deleted = reportFile.delete();
                    if (deleted) {
                        logger.debug(new StringBuilder("Deleted report file: ")
                                .append(reportFile.getPath()).toString());
                    } else {
                        logger.warn(new StringBuilder("Crashlytics could not delete report file: ")
                                .append(reportFile.getPath()).toString());
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException());
                    enqueued = false;
                }
                return enqueued;
            default:
                // Forwards the task outcome to the completion source. A failed task with no
                // exception makes requireNonNull throw NullPointerException rather than completing
                // the source.
                TaskCompletionSource completion = (TaskCompletionSource) target;
                if (task.isSuccessful()) {
                    completion.setResult(task.getResult());
                } else {
                    Exception ex = task.getException();
                    Objects.requireNonNull(ex);
                    completion.setException(ex);
                }
                return null;
        }
    }

    @Override
    public Object execute() {
        WorkInitializerState initializer = (WorkInitializerState) target;
        // Schedules every active transport context loaded from the event store, each with the
        // value 1.
        for (TransportContext context : initializer.eventStore.loadActiveContexts()) {
            initializer.scheduler.schedule(context, 1);
        }
        return null;
    }

}
