/*
 * Stand-in for the shrunk name of kotlinx.coroutines' channels.SendChannel (l = trySend). The real
 * trySend has no name Java can call, so l hands on to ChannelsKt.trySendBlocking, which is trySend
 * when the channel has room.
 */
package S4;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

public interface s_2<E> extends SendChannel<E> {
    default Object l(E element) {
        return ChannelsKt.trySendBlocking(this, element);
    }
}
