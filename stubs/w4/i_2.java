/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.CollectionsKt; hands on to it.
 * A = take, B = takeLast (count first), C = toCollection, E = toList, F = toMutableList,
 * I = toSet, m = contains, n = distinct, p = getOrNull (index first), s = joinToString$default,
 * u = minOrNull, v = plus(collection), w = plus(element), x = first, y = sorted.
 */
package w4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class i_2 {
    public static List A(Iterable iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    public static List B(int n, List list) {
        return CollectionsKt.takeLast(list, n);
    }

    public static Collection C(Iterable iterable, Collection destination) {
        return CollectionsKt.toCollection(iterable, destination);
    }

    public static List E(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static ArrayList F(Collection collection) {
        return (ArrayList) CollectionsKt.toMutableList(collection);
    }

    public static Set I(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static boolean m(Iterable iterable, Object element) {
        return CollectionsKt.contains(iterable, element);
    }

    public static List n(Iterable iterable) {
        return CollectionsKt.distinct(iterable);
    }

    public static Object p(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /**
     * joinToString with Kotlin's default-argument mask: bit 1 prefix, bit 2 postfix, bit 3 limit,
     * bit 4 truncated, bit 5 transform; a set bit takes the default.
     */
    public static String s(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1 transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...",
                (mask & 32) != 0 ? null : transform);
    }

    public static Comparable u(Iterable iterable) {
        return (Comparable) CollectionsKt.minOrNull((Iterable<Comparable>) iterable);
    }

    public static ArrayList v(Collection collection, Iterable elements) {
        return (ArrayList) CollectionsKt.plus(collection, elements);
    }

    public static ArrayList w(Collection collection, Object element) {
        return (ArrayList) CollectionsKt.plus(collection, element);
    }

    public static Object x(List list) {
        return CollectionsKt.first(list);
    }

    public static List y(Iterable iterable) {
        return CollectionsKt.sorted((Iterable<Comparable>) iterable);
    }
}
