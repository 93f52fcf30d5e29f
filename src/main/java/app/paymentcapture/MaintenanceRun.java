/*
 * Callback passed into the retry window by runMaintenance; invoking it replans both maintenance
 * alarms for the stored context and database.
 */
package app.paymentcapture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;

public final class MaintenanceRun implements Function0 {
    public final Context context;
    public final PaymentCaptureDatabase store;
    public final long deadlineMs;

    public MaintenanceRun(Context context, PaymentCaptureDatabase store, long deadlineMs) {
        this.context = context;
        this.store = store;
        this.deadlineMs = deadlineMs;
    }

    @Override
    public final Object invoke() {
        // deadlineMs becomes replan's nowMs, the base time for quiet-hours clamping;
        // runMaintenance supplies the delivery time.
        PaymentCaptureMaintenance.replan(this.context, this.store, this.deadlineMs);
        return Unit.INSTANCE;
    }
}
