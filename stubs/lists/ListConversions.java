/*
 * Stand-in for Kotlin's kotlin.collections.CollectionsKt.toList under another name.
 */
package lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListConversions {
    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
