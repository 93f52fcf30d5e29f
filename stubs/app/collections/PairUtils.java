/*
 * Stand-in for Kotlin's kotlin.collections.ArraysKt.asList under another name.
 */
package app.collections;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class PairUtils {
    public static List asList(Object[] array) {
        return ArraysKt.asList(array);
    }
}
