/*
 * Stand-in for the shrunk name of kotlinx.coroutines' channels.ProducerScope.
 */
package S4;

import kotlinx.coroutines.channels.ProducerScope;

public interface t_2<E> extends ProducerScope<E> {
}
