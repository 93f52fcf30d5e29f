/*
 * Receiver for the ignore-capture action. When the intent yields a capture id, it holds the
 * broadcast open with goAsync and submits a DispatchAction carrying the pending result to the
 * registry pool.
 */
package com.draradex.app.paymentcapture;

import app.capture.DispatchAction;

import app.paymentcapture.CaptureIntents;
import app.paymentcapture.PaymentCaptureRegistry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class IgnorePaymentCaptureReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = CaptureIntents.captureIdFromIntent(intent, "com.draradex.app.paymentcapture.IGNORE_CAPTURE");
        if (id != null) {
            BroadcastReceiver.PendingResult pr = goAsync();
            // If the pool rejects the task, the pending result is finished here so the broadcast
            // does not stay open.
            if (!PaymentCaptureRegistry.pool.tryExecute(new DispatchAction(context, id, pr, 3))) {
                pr.finish();
            }
        }
    }
}
