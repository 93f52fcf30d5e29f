/*
 * Stand-in for the shrunk name of Kotlin's kotlin.ResultKt: a = createFailure,
 * b = throwOnFailure.
 */
package Y1;

import kotlin.ResultKt;

public final class t6 {
    public static Object a(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
