/*
 * Runs one of three two-argument actions, chosen by kind, which is fixed at
 * construction. Mode 0 processes a notification payload under a read authorization and then
 * schedules maintenance. Mode 1 tests whether a reminder slot is already posted under the current
 * lease. Any other value shows a reminder card and answers whether it was shown.
 */
package app.paymentcapture;

import android.content.Context;

import app.push.LocalReminderManager;
import app.push.PushManager;
import app.push.PushLease;
import app.push.SessionStore;
import app.push.ReminderSession;
import app.push.ReminderSlot;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureOperation implements Function2 {
    public final Context context;
    public final int kind;

    public CaptureOperation(Context context, int kind) {
        super();
        this.kind = kind;
        this.context = context;
    }

    /**
     * Casts obj and obj2 to the types the chosen mode expects, so passing the wrong pair throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        Context context = this.context;
        if (this.kind != 0) {
            if (this.kind != 1) {
                ReminderSession lease = (ReminderSession) obj;
                ReminderSlot slot = (ReminderSlot) obj2;
                Intrinsics.checkNotNullParameter(lease, "lease");
                Intrinsics.checkNotNullParameter(slot, "slot");
                result = LocalReminderManager.showNotification(context, lease, slot);
            } else {
                ReminderSession local = (ReminderSession) obj;
                ReminderSlot slot = (ReminderSlot) obj2;
                Intrinsics.checkNotNullParameter(local, "local");
                Intrinsics.checkNotNullParameter(slot, "slot");
                SessionStore store = PushManager.INSTANCE.getStateManager(context);
                PushLease lease = store.getLease();
                // True only when a lease exists, its owner matches the local session's owner, the
                // store's session id matches the local session, and the slot is posted for that
                // lease. Short-circuiting means isPosted is never called with a null lease.
                if (lease == null || !Intrinsics.areEqual(lease.owner, local.owner) || !Intrinsics.areEqual(store.getSessionId(), local.session) || !store.isPosted(lease, slot.id)) {
                    result = false;
                } else {
                    result = true;
                }
            }
        } else {
            NotificationPayload payload = (NotificationPayload) obj;
            PaymentCaptureReadAuthorization authorization = (PaymentCaptureReadAuthorization) obj2;
            Intrinsics.checkNotNullParameter(payload, "payload");
            Intrinsics.checkNotNullParameter(authorization, "authorization");
            // Maintenance with code 6 is scheduled only after process returns normally. If process
            // throws, this call schedules nothing.
            result = PaymentCaptureRegistry.INSTANCE.createProcessor(context).process(payload, authorization, true);
            PaymentCaptureMaintenance.scheduleMaintenance(context, null, 6);
        }
        return result;
    }
}
