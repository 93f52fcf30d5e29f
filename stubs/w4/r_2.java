/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.EmptyMap (a = INSTANCE), taken from
 * MapsKt.emptyMap.
 */
package w4;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class r_2 {
    public static final Map a = MapsKt.emptyMap();
}
