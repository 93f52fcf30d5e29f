/*
 * Callback passed into the retry window by runMaintenance; invoking it replans both maintenance
 * alarms for the stored context and database.
 */
package app.paymentcapture;

import kotlin.Unit;

import android.content.Context;

public final class MaintenanceRun implements I4.a_2 {
    public final Context context;
    public final PaymentCaptureDatabase store;
    public final long deadlineMs;

    public MaintenanceRun(Context context, PaymentCaptureDatabase store, long deadlineMs) {
        this.context = context;
        this.store = store;
        this.deadlineMs = deadlineMs;
    }

    @Override
    public final Object a() {
        // deadlineMs becomes replan's nowMs, the base time for quiet-hours clamping;
        // runMaintenance supplies the delivery time.
        PaymentCaptureMaintenance.replan(this.context, this.store, this.deadlineMs);
        return Unit.INSTANCE;
    }
}
