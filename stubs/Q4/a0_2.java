/*
 * Stand-in for the shrunk name of kotlinx.coroutines' CompletableDeferred
 * (l = completeExceptionally); hands on to it.
 */
package Q4;

import kotlinx.coroutines.CompletableDeferred;

public interface a0_2<T> extends CompletableDeferred<T> {
    default boolean l(Throwable exception) {
        return completeExceptionally(exception);
    }
}
