/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.MapsKt; hands on to it.
 * a = getValue, b = mapCapacity, c = mapOf(pair), d = mapOf(vararg pairs).
 */
package w4;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class u_2 {
    public static Object a(Map map, Object key) {
        return MapsKt.getValue(map, key);
    }

    public static int b(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static Map c(v4.h_2 pair) {
        return MapsKt.mapOf(pair.toPair());
    }

    public static Map d(v4.h_2... pairs) {
        Pair[] real = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            real[i] = pairs[i].toPair();
        }
        return MapsKt.mapOf(real);
    }
}
