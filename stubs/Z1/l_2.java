/*
 * Stand-in for the shrunk name of CameraX's Logger (a = debug log), handed on to android.util.Log.
 */
package Z1;

import android.util.Log;

public final class l_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
