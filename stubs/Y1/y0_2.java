/*
 * Stand-in for the shrunk name of Kotlin's kotlin.ranges.RangesKt: d = coerceIn(long),
 * e = until(int), given as the L4.a_2 range.
 */
package Y1;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class y0_2 {
    public static long d(long value, long minimumValue, long maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static L4.a_2 e(int start, int endExclusive) {
        IntRange range = RangesKt.until(start, endExclusive);
        return new L4.a_2(range.getFirst(), range.getLast());
    }
}
