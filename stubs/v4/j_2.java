/*
 * Stand-in for the shrunk name of Kotlin's kotlin.Result (a = exceptionOrNull on a boxed result).
 * The real exceptionOrNull-impl has no name Java can call; a failure is a kotlin.Result.Failure.
 */
package v4;

import kotlin.Result;

public final class j_2 {
    public static Throwable a(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
