/*
 * Stand-in for Kotlin's kotlin.collections.SetsKt.setOf(vararg) under another name (asSet).
 */
package collections;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class PairUtils {
    public static Set asSet(Object[] elements) {
        return SetsKt.setOf(elements);
    }
}
