/*
 * Stand-in for the shrunk name of kotlinx.coroutines' Job (b = cancel); hands on to it.
 */
package Q4;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public interface X_2 extends Job {
    default void b(CancellationException cause) {
        cancel(cause);
    }
}
