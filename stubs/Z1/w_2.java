/*
 * Stand-in for the shrunk name of CameraX's Threads.checkMainThread (a).
 */
package Z1;

import android.os.Looper;

public final class w_2 {
    public static void a() {
        if (Looper.getMainLooper() != Looper.myLooper())
            throw new IllegalStateException("Not in application's main thread");
    }
}
