/*
 * Stand-in for CameraX's Logger (d = debug log), handed on to android.util.Log.
 */
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
