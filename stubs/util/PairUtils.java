/*
 * Stand-in for Kotlin's kotlin.collections.ArraysKt.indexOf under another name.
 */
package util;

import kotlin.collections.ArraysKt;

public final class PairUtils {
    public static int indexOf(Object[] array, Object element) {
        return ArraysKt.indexOf(array, element);
    }
}
