/*
 * Stand-in for CameraX's Threads (checkMainThread).
 */
package androidx.camera.core.impl.utils;

import android.os.Looper;

public final class Threads {
    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper())
            throw new IllegalStateException("Not in application's main thread");
    }
}
