/*
 * Stand-in for the shrunk name of Kotlin's kotlin.text.StringsKt; hands on to it. q = isBlank,
 * s = removePrefix, t = requireNonNegativeLimit, w = split$default on chars (ignoreCase and limit
 * take their defaults), y = take (count first), z = trim.
 */
package O4;

import java.util.List;

import kotlin.text.StringsKt;

public final class j_2 {
    public static boolean q(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String s(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static void t(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }

    public static List w(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static String y(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static CharSequence z(CharSequence text) {
        return StringsKt.trim(text);
    }
}
