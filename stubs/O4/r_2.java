/*
 * Stand-in for the shrunk name of Kotlin's kotlin.text.StringsKt (part StringsKt__StringsJVMKt),
 * with ignoreCase at its default (false): j = replace(char, char), k = replace(String, String),
 * l = startsWith.
 */
package O4;

import kotlin.text.StringsKt;

public final class r_2 {
    public static String j(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    public static String k(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean l(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
