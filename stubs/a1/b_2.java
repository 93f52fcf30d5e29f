/*
 * Stand-in for the shrunk name of androidx.work.impl.foreground.SystemForegroundDispatcher (static
 * a = createStartForegroundIntent, j = log tag); it hands on to the real dispatcher.
 */
package a1;

import android.content.Context;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkGenerationalId;

public final class b_2 {
    public static final String j = Logger.tagWithPrefix("SystemFgDispatcher");

    public static Intent a(Context context, b1.j_2 id, T0.n_2 foregroundInfo) {
        return SystemForegroundDispatcher.createStartForegroundIntent(context, new WorkGenerationalId(id.a, id.b), new ForegroundInfo(foregroundInfo.a, foregroundInfo.c, foregroundInfo.b));
    }
}
