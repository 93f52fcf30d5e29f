/*
 * Stand-in for the shrunk name of kotlinx.coroutines' BuildersKt (p = runBlocking); hands on to it.
 */
package Q4;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

public final class y_2 {
    public static Object p(CoroutineContext context, Function2 block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (InterruptedException e) {
            // Kotlin callers get the InterruptedException unchecked; so do these.
            throw y_2.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
