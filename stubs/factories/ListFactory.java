/*
 * Stand-in for Kotlin's kotlin.collections.CollectionsKt (part CollectionsKt__CollectionsJVMKt)
 * under another name: newBuilder = createListBuilder, build = build, singleton = listOf(element).
 */
package factories;

import java.util.List;

import builders.GrowableList;
import kotlin.collections.CollectionsKt;

public final class ListFactory {
    public static GrowableList newBuilder() {
        return new GrowableList();
    }

    public static GrowableList build(GrowableList builder) {
        return (GrowableList) builder.build();
    }

    public static List singleton(Object element) {
        return CollectionsKt.listOf(element);
    }
}
