/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.CollectionsKt (part
 * CollectionsKt__CollectionsKt); hands on to it. e = listOf(vararg), f = listOfNotNull(vararg),
 * i = throwIndexOverflow.
 */
package w4;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class j_2 {
    public static List e(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static List f(Object[] elements) {
        return CollectionsKt.listOfNotNull(elements);
    }

    public static void i() {
        CollectionsKt.throwIndexOverflow();
    }
}
