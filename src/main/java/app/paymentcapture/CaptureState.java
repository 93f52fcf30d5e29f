/*
 * What the notification listener needs to turn a posted notification into capture work, built
 * once per service: its own package (skipped), the controller, the pool that runs the reads, and
 * the three steps of a read (owner purge, processing, handling the result).
 */
package app.paymentcapture;

import android.content.Context;

import app.pool.BoundedExecutor;

public final class CaptureState {
    public final String selfPackage;
    public final CaptureController controller;
    public final BoundedExecutor dispatcher;
    public final SessionCleanupAction readRecorder;
    public final CaptureOperation payloadProcessor;
    public final ResultAction onResult;

    public CaptureState(Context service) {
        Context context = service.getApplicationContext();
        this.selfPackage = context.getPackageName();
        this.controller = PaymentCaptureRegistry.INSTANCE.getController(context);
        this.dispatcher = PaymentCaptureRegistry.pool;
        this.readRecorder = new SessionCleanupAction(context, this.controller);
        this.payloadProcessor = new CaptureOperation(context, 0);
        this.onResult = new ResultAction(context, 0);
    }
}
