/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.CollectionsKt (part
 * CollectionsKt__CollectionsJVMKt): a = build, b = createListBuilder, c = listOf(element).
 */
package Z1;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
    public static x4.c_2 a(x4.c_2 builder) {
        return builder.build();
    }

    public static x4.c_2 b() {
        return new x4.c_2();
    }

    public static List c(Object element) {
        return CollectionsKt.listOf(element);
    }
}
