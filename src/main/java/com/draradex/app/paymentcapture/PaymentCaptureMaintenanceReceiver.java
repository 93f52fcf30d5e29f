/*
 * Receiver that runs maintenance for two custom actions and for boot completion, ignoring a null
 * intent, a missing action or any other action. Matching broadcasts are held open with goAsync,
 * and a MaintenanceTask that receives the action and pending result goes to the registry pool. If
 * the pool rejects the task, the pending result is finished at once.
 */
package com.draradex.app.paymentcapture;

import app.paymentcapture.MaintenanceTask;
import app.paymentcapture.PaymentCaptureRegistry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PaymentCaptureMaintenanceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case "com.draradex.app.paymentcapture.RUN_MAINTENANCE",
                    "com.draradex.app.paymentcapture.RUN_RETENTION_MAINTENANCE",
                    Intent.ACTION_BOOT_COMPLETED -> {
                break;
            }
            default -> {
                return;
            }
        }
        BroadcastReceiver.PendingResult pr = goAsync();
        if (!PaymentCaptureRegistry.pool.tryExecute(new MaintenanceTask(intent, context, action, pr, 1))) pr.finish();
    }
}
