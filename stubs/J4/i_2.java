/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.internal.Intrinsics; hands on to it.
 * a = areEqual, b = checkNotNull, d = checkNotNullExpressionValue, e = checkNotNullParameter,
 * i = throwUninitializedPropertyAccessException.
 */
package J4;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void i(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
