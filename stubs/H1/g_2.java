/*
 * Stand-in for the shrunk name of Play services' ListenerHolder.ListenerKey (a = the id string:
 * the listener type and its identity).
 */
package H1;

public final class g_2 {
    private final Object listener;
    private final String listenerType;

    public g_2(Object listener, String listenerType) {
        this.listener = listener;
        this.listenerType = listenerType;
    }

    public String a() {
        return listenerType + "@" + System.identityHashCode(listener);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g_2 && ((g_2) other).listener == listener && ((g_2) other).listenerType.equals(listenerType);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + listenerType.hashCode();
    }
}
