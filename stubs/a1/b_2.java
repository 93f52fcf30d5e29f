/*
 * Stand-in for the shrunk name of androidx.work.impl.foreground.SystemForegroundDispatcher (static
 * a = createStartForegroundIntent); it hands on to the real dispatcher.
 */
package a1;

import android.content.Context;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkGenerationalId;

public final class b_2 {
    public static Intent a(Context context, WorkGenerationalId id, ForegroundInfo foregroundInfo) {
        return SystemForegroundDispatcher.createStartForegroundIntent(context, id, foregroundInfo);
    }
}
