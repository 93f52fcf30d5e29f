/*
 * Stand-in for the shrunk name of Kotlin's kotlin.coroutines.EmptyCoroutineContext
 * (a = INSTANCE).
 */
package z4;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class i_2 {
    public static final CoroutineContext a = EmptyCoroutineContext.INSTANCE;
}
