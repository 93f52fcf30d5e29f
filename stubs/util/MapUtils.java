/*
 * Stand-in for Kotlin's kotlin.collections.MapsKt.mapOf(pair) under another name (toMap).
 */
package util;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class MapUtils {
    public static Map toMap(v4.h_2 pair) {
        return MapsKt.mapOf(pair.toPair());
    }
}
