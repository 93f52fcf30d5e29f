/*
 * Stand-in for the shrunk name of androidx.work.impl.utils.WakeLocks (a = a new wake lock for the
 * foreground processor); it hands on to the real one.
 */
package c1;

import android.content.Context;
import android.os.PowerManager;

import androidx.work.impl.utils.WakeLocks;

public final class o_2 {
    public static PowerManager.WakeLock a(Context context) {
        return WakeLocks.newWakeLock(context, "ProcessorForeground");
    }
}
