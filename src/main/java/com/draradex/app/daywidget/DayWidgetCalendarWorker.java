/*
 * Worker that reacts to a calendar change by moving the next widget refresh to the "boundary" time
 * from its input data, tagged with this worker's id. It acts only when the day store holds a
 * lease, the worker is neither stopped nor quarantined, the lease generation matches the input,
 * and widgets exist. Every path returns success, so WorkManager never retries it.
 */
package com.draradex.app.daywidget;

import app.capture.WidgetLease;
import app.capture.WidgetRefresher;
import app.capture.WidgetStateStore;
import app.capture.WidgetState;

import android.content.Context;

import androidx.work.ListenableWorker.Result.Success;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class DayWidgetCalendarWorker extends Worker {
    public DayWidgetCalendarWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        WidgetStateStore store = WidgetState.INSTANCE.obtainDayStore(context);
        WidgetLease session = store.readLease();
        if (session == null) return new Success();
        // A missing "generation" input gives null, which a non-null lease generation never equals,
        // so a stale or unlabelled run ends here.
        if (isStopped() || WidgetState.isQuarantined(context) || !session.generation.equals(getInputData().getString("generation"))) return new Success();
        int[] ids = WidgetRefresher.ids(context);
        if (ids.length == 0) return new Success();
        WidgetRefresher.cancelPending(context);
        WidgetRefresher.scheduleRefresh(context, getInputData().getLong("boundary", 0L), getId().toString());
        // When the store finds no boundary after the current time, an immediate refresh is started
        // with every argument left to its default (mask 30).
        if (store.nextBoundary(System.currentTimeMillis()) == null) WidgetRefresher.refresh(context, null, null, null, null, 30);
        return new Success();
    }
}
