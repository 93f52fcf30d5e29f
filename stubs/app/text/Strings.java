/*
 * Stand-in for Kotlin's kotlin.text.StringsKt.contains under another name (ignoreCase false).
 */
package app.text;

import kotlin.text.StringsKt;

public final class Strings {
    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
