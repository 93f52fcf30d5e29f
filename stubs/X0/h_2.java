/*
 * Stand-in for the shrunk name of WorkManager's shared network callback holder (a = callback,
 * b = lock, c = requests by listener, d/e/f = shared state) in code that R8 merged into the app's
 * lambda classes.
 */
package X0;

import android.net.ConnectivityManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class h_2 {
    public static ConnectivityManager.NetworkCallback a;
    public static final Object b = new Object();
    public static final Map c = new LinkedHashMap();
    public static Object d;
    public static boolean e;
    public static Object f;
}
