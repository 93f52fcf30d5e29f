/*
 * Stand-in for the shrunk name of Kotlin's kotlin.ExceptionsKt (a = addSuppressed).
 */
package Y1;

import kotlin.ExceptionsKt;

public final class r6 {
    public static void a(Throwable throwable, Throwable exception) {
        ExceptionsKt.addSuppressed(throwable, exception);
    }
}
