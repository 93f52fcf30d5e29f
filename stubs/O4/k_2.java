/*
 * Stand-in for the shrunk name of Kotlin's kotlin.text.StringsKt (c = trimIndent).
 */
package O4;

import kotlin.text.StringsKt;

public final class k_2 {
    public static String c(String text) {
        return StringsKt.trimIndent(text);
    }
}
