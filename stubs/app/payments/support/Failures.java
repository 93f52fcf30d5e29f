/*
 * Stand-in for Kotlin's kotlin.ResultKt.createFailure under another name (toFailure).
 */
package app.payments.support;

import kotlin.ResultKt;

public final class Failures {
    public static Object toFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
