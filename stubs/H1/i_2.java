/*
 * Stand-in for the shrunk name of Play services' ListenerHolder (b = its key, cleared when the
 * holder is replaced).
 */
package H1;

public final class i_2 {
    public volatile g_2 b;

    public i_2(Object listener, String listenerType) {
        this.b = new g_2(listener, listenerType);
    }
}
