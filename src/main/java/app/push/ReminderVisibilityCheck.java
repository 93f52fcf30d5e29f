/*
 * Answers whether a reminder counts as shown, posting it through PushManager when needed. A
 * stopped worker always yields false, and a local reminder yields true without posting anything.
 * For other reminders it looks for an active notification with the server-push tag for this id and
 * notification id 1, the same key that LocalReminderManager.showNotification posts under.
 */
package app.push;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.draradex.app.push.ServerNotificationWorker;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class ReminderVisibilityCheck implements Function1<Boolean, Boolean> {
    public final ServerNotificationWorker worker;
    public final boolean local;
    public final PushLease lease;
    public final String id;
    public final String title;
    public final String body;

    public ReminderVisibilityCheck(ServerNotificationWorker worker, boolean local, PushLease lease, String id,
            String title, String body) {
        this.worker = worker;
        this.local = local;
        this.lease = lease;
        this.id = id;
        this.title = title;
        this.body = body;
    }

    @Override
    public final Boolean invoke(Boolean posted) {
        boolean delivered = posted;
        boolean stopped = worker.isStopped();
        boolean shown = false;
        if (!stopped) {
            if (!this.local) {
                Context context = worker.getApplicationContext();
                boolean displayed = false;
                // Scanning the active notifications only matters for a delivered reminder; an
                // undelivered one always goes to show.
                if (delivered) {
                    StatusBarNotification[] activeNotifications = context
                            .getSystemService(NotificationManager.class).getActiveNotifications();
                    for (StatusBarNotification notification : activeNotifications) {
                        if (Objects.equals(notification.getTag(), "draradex-server-push:".concat(id))
                                && notification.getId() == 1) {
                            displayed = true;
                            break;
                        }
                    }
                }
                boolean result;
                if (delivered && !displayed) {
                    // Already delivered and no longer on screen: do not post it again.
                    result = true;
                } else {
                    // Reached when the reminder is new, or is delivered and still on screen; a
                    // visible card is posted again under the same tag and id and so replaces
                    // itself, and the result of show decides the answer.
                    result = PushManager.INSTANCE.showNotification(context, lease, id, title, body);
                }
                if (result) {
                    shown = true;
                }
            } else {
                shown = true;
            }
        }
        return shown;
    }
}
