/*
 * Stand-in for datatransport's runtime Logging: d = debug with one format argument, e = error
 * with a cause, getTag = the Android log tag for a component.
 */
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

public final class Logging {
    public static String getTag(String component) {
        return "TransportRuntime." + component;
    }

    public static void d(String component, String format, Object argument) {
        String tag = getTag(component);
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(format, argument));
    }

    public static void e(String component, String message, Throwable cause) {
        String tag = getTag(component);
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, message, cause);
    }
}
