/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.CollectionsKt (part
 * CollectionsKt__MutableCollectionsKt); hands on to it. k = addAll.
 */
package w4;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class o_2 {
    public static boolean k(Collection collection, Iterable elements) {
        return CollectionsKt.addAll(collection, elements);
    }
}
