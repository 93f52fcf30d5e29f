/*
 * The "not an expense" command on one capture, for the method channel and for the ignore action
 * of a capture notification. It acts for the current owner and runs under the payment lock, so
 * the capture's notification is removed once the capture is IGNORED.
 */
package commands;

import app.capture.DispatchAction;
import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureJobRunner;
import app.paymentcapture.PaymentCaptureDatabase;
import app.payments.support.PaymentCaptureQueries;

import kotlin.jvm.functions.Function0;

public final class CaptureCommand {
    public final PaymentCaptureDatabase database;
    public final CaptureController settings;
    public final CaptureJobRunner runner;
    /** Returns the transition time in epoch milliseconds. */
    public final Function0 clock;

    public CaptureCommand(PaymentCaptureDatabase database, CaptureController settings, CaptureJobRunner runner, Function0 clock) {
        this.database = database;
        this.settings = settings;
        this.runner = runner;
        this.clock = clock;
    }

    /** Returns false when no owner is active or the capture could not move to IGNORED. */
    public boolean ignoreCapture(String captureId) {
        String ownerUserId = settings.currentOwnerUserId();
        if (ownerUserId == null) {
            return false;
        }
        return PaymentCaptureQueries.runUnderPaymentLock(captureId, runner, new DispatchAction(this, ownerUserId, captureId, 2));
    }
}
