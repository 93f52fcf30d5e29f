/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.ArraysKt; hands on to it.
 * a = asList, m = toSet, j = joinToString$default on a byte array (prefix, postfix, limit and
 * truncated are not passed and take their defaults; mask bit 0 / bit 5 default the separator /
 * transform).
 */
package w4;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class h_2 {
    public static List a(Object[] array) {
        return ArraysKt.asList(array);
    }

    public static Set m(Object[] array) {
        return ArraysKt.toSet(array);
    }

    public static String j(byte[] array, CharSequence separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(array, (mask & 1) != 0 ? ", " : separator, "", "", -1, "...",
                (mask & 32) != 0 ? null : transform);
    }
}
