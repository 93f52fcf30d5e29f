/*
 * Stand-in for the Kotlin standard library's coerceAtLeast on float and double, which R8 moved
 * into this package (DayWidgetStyle's text, icon and opacity settings): hands on to
 * kotlin.ranges.RangesKt.
 */
package app.payments.support;

import kotlin.ranges.RangesKt;

public final class Scales {
    public static float scaleFloat(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static double scaleDouble(double value, double minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }
}
