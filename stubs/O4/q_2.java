/*
 * Stand-in for the shrunk name of Kotlin's kotlin.text.StringsKt (g = toLongOrNull).
 */
package O4;

import kotlin.text.StringsKt;

public final class q_2 {
    public static Long g(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
