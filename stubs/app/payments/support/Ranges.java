/*
 * Stand-in for Kotlin's kotlin.ranges.RangesKt under another name: until, coerceIn.
 */
package app.payments.support;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class Ranges {
    public static IntRange until(int start, int endExclusive) {
        return RangesKt.until(start, endExclusive);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
