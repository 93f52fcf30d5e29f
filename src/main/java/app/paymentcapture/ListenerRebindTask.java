/*
 * A no-argument task whose kind selects one system action. Kind 0 asks the platform to rebind the
 * app's notification listener service, 1 runs payment capture maintenance now, 2 schedules it, 5
 * cancels local reminders, and every other kind clears server push notifications. It always
 * returns the unit value, so callers learn nothing of success.
 */
package app.paymentcapture;

import android.content.ComponentName;
import android.content.Context;
import android.service.notification.NotificationListenerService;

import com.draradex.app.paymentcapture.DraradexNotificationListenerService;

import app.push.LocalReminderManager;
import app.push.PushManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ListenerRebindTask implements Function0 {
    public final int kind;
    public final Context context;

    public ListenerRebindTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The component is built from the application context, so the request names the
                // same service whatever context the task was given.
                NotificationListenerService.requestRebind(new ComponentName(applicationContext, DraradexNotificationListenerService.class));
                break;
            case 1:
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The same current time is passed for both time arguments. Runtime failures
                    // are swallowed, so maintenance errors never reach the caller.
                    PaymentCaptureMaintenance.runMaintenance(context, currentTimeMillis, currentTimeMillis);
                    break;
                } catch (RuntimeException unused) {
                    break;
                }
            case 2:
                try {
                    // Passes no database and 6, where the owner callbacks pass their database and
                    // 4. Runtime failures are swallowed.
                    PaymentCaptureMaintenance.scheduleMaintenance(context, null, 6);
                    break;
                } catch (RuntimeException unused2) {
                    break;
                }
            case 3:
                PushManager.INSTANCE.getClass();
                PushManager.clearServerPushNotifications(context);
                break;
            case 4:
                PushManager.INSTANCE.getClass();
                PushManager.clearServerPushNotifications(context);
                break;
            case 5:
                LocalReminderManager.cancelAll(context);
                break;
            case 6:
                PushManager.INSTANCE.getClass();
                PushManager.clearServerPushNotifications(context);
                break;
            default:
                PushManager.INSTANCE.getClass();
                PushManager.clearServerPushNotifications(context);
                break;
        }
        return Unit.INSTANCE;
    }
}
