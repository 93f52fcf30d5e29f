/*
 * Brings the server push side in line after the session moved to a new generation (advanceSession,
 * updateWidgetSettings): cards and queued work of the old generation are dropped. The new
 * generation has no binding yet; its mapBinding queues token upload and maintenance again.
 */
package app.push;

import android.content.Context;

public final class PushSync {
    private PushSync() {
    }

    public static void refresh(Context context) {
        PushManager.clearServerPushNotifications(context);
    }
}
