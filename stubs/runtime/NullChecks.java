/*
 * Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under another name: checkParameter =
 * checkNotNullParameter, checkValue = checkNotNullExpressionValue. Hands on to it.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
