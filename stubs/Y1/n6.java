/*
 * Stand-in for the shrunk name of datatransport's runtime Logging: a = debug with one format
 * argument, b = error with a cause, c = the Android log tag for a component.
 */
package Y1;

import android.util.Log;

public final class n6 {
    public static String c(String component) {
        return "TransportRuntime." + component;
    }

    public static void a(String component, String format, Object argument) {
        String tag = c(component);
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(format, argument));
    }

    public static void b(String component, String message, Throwable cause) {
        String tag = c(component);
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, message, cause);
    }
}
