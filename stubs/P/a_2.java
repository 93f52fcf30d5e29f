/*
 * Stand-in for the shrunk name of androidx.core.content.ContextCompat (c = startForegroundService);
 * it hands on to the real one.
 */
package P;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public final class a_2 {
    public static void c(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
