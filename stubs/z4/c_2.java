/*
 * Stand-in for the shrunk name of Kotlin's kotlin.coroutines.Continuation.
 */
package z4;

import kotlin.coroutines.Continuation;

public interface c_2<T> extends Continuation<T> {
}
