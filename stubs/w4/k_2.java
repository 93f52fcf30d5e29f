/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.CollectionsKt (part
 * CollectionsKt__IterablesKt); hands on to it. j = collectionSizeOrDefault.
 */
package w4;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    public static int j(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
