/*
 * Stand-in for the shrunk name of Play services' Preconditions (e = checkNotEmpty, f and g =
 * checkNotNull).
 */
package I1;

import android.text.TextUtils;

public final class x_2 {
    public static String e(String value, Object message) {
        if (TextUtils.isEmpty(value))
            throw new IllegalArgumentException(String.valueOf(message));
        return value;
    }

    public static Object f(Object value) {
        if (value == null)
            throw new NullPointerException("null reference");
        return value;
    }

    public static Object g(Object value, Object message) {
        if (value == null)
            throw new NullPointerException(String.valueOf(message));
        return value;
    }
}
