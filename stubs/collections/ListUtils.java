/*
 * Stand-in for Kotlin's kotlin.collections.CollectionsKt.joinToString$default under another name
 * (join); the same thing as w4.i_2.s.
 */
package collections;

import kotlin.jvm.functions.Function1;

public final class ListUtils {
    public static String join(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1 transform, int mask) {
        return w4.i_2.s(iterable, separator, prefix, postfix, transform, mask);
    }
}
