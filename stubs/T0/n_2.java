/*
 * Stand-in for the shrunk name of androidx.work.ForegroundInfo (a = notification id, b = foreground
 * service type, c = notification) in WorkManager code that R8 merged into the app's lambda classes.
 */
package T0;

import android.app.Notification;

public final class n_2 {
    public final int a;
    public final int b;
    public final Notification c;

    public n_2(int notificationId, Notification notification, int foregroundServiceType) {
        this.a = notificationId;
        this.b = foregroundServiceType;
        this.c = notification;
    }
}
