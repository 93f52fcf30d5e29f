/*
 * Stand-in for Kotlin's kotlin.math.MathKt.roundToInt under another name.
 */
package app.payments.support;

import kotlin.math.MathKt;

public final class Rounding {
    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
