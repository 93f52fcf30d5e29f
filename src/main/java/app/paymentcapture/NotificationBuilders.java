/*
 * Small factories for notification builders on two fixed channel ids and for a camera
 * OutputConfiguration built from a size and a surface class.
 */
package app.paymentcapture;

import android.app.Notification;
import android.content.Context;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public abstract class NotificationBuilders {

    public static final Notification.Builder expenseCaptureNotificationBuilder(Context context) {
        // This constructor needs API 26, and its notifications show only once a channel with this
        // id exists.
        return new Notification.Builder(context, "draradex_expense_capture_v1");
    }

    public static final OutputConfiguration outputConfiguration(Size size, Class surfaceClass) {
        // This constructor, also API 26, describes an output whose surface of the given class is
        // supplied later.
        return new OutputConfiguration(size, surfaceClass);
    }

    public static final Notification.Builder serverNotificationBuilder(Context context) {
        return new Notification.Builder(context, "draradex_server_notifications");
    }
}
