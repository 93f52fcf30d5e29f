/*
 * Stand-in for Kotlin's kotlin.ResultKt.createFailure under another name.
 */
package app.payments.support;

import kotlin.ResultKt;

public final class ResultUtils {
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
