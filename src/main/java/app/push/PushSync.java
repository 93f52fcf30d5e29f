/*
 * Brings the server push side in line after the session moved to a new generation (advanceSession,
 * updateWidgetSettings): cards and queued work of the old generation are dropped, and token upload
 * and maintenance are queued again for whatever lease remains.
 */
package app.push;

import android.content.Context;

public final class PushSync {
    private PushSync() {
    }

    public static void refresh(Context context) {
        PushManager.clearServerPushNotifications(context);
        PushWorkScheduler.scheduleTokenRotation(context, true);
        PushWorkScheduler.schedulePushMaintenance(context, true);
    }
}
