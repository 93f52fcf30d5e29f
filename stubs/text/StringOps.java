/*
 * Stand-in for Kotlin's kotlin.text.StringsKt under another name: isBlank, removePrefix and
 * split$default on chars (ignoreCase and limit take their defaults); the same thing as O4.j_2.
 */
package text;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringOps {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static List split(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
