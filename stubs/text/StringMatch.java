/*
 * Stand-in for Kotlin's kotlin.text.StringsKt.startsWith under another name (ignoreCase false).
 */
package text;

import kotlin.text.StringsKt;

public final class StringMatch {
    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
