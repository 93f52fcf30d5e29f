/*
 * Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under another name: checkParameter =
 * checkNotNullParameter, checkValue = checkNotNullExpressionValue, equal = areEqual. Hands on to
 * it.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
