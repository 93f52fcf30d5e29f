/*
 * Stand-in for the shrunk name of androidx.work.impl.Processor in WorkManager code that R8 merged
 * into the app's lambda classes (static l = log tag; a = wake lock, b = context, f = foreground
 * workers, g = enqueued workers, k = lock; c = the worker running a work spec id, or null).
 */
package U0;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    public static final String l = androidx.work.Logger.tagWithPrefix("Processor");

    public PowerManager.WakeLock a;
    public final Context b;
    public final Map f = new HashMap();
    public final Map g = new HashMap();
    public final Object k = new Object();

    public d_2(Context context) {
        this.b = context;
    }

    public Object c(String workSpecId) {
        Object worker = f.get(workSpecId);
        return worker != null ? worker : g.get(workSpecId);
    }
}
