/*
 * Stand-in for Play services' ListenerHolder (listenerKey = its key, cleared when the holder is
 * replaced) and its ListenerKey (toIdString = the listener type and its identity).
 */
package com.google.android.gms.common.api.internal;

public final class ListenerHolder {
    public volatile ListenerKey listenerKey;

    public ListenerHolder(Object listener, String listenerType) {
        this.listenerKey = new ListenerKey(listener, listenerType);
    }

    public static final class ListenerKey {
        private final Object listener;
        private final String listenerType;

        public ListenerKey(Object listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        public String toIdString() {
            return listenerType + "@" + System.identityHashCode(listener);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerKey && ((ListenerKey) other).listener == listener && ((ListenerKey) other).listenerType.equals(listenerType);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + listenerType.hashCode();
        }
    }
}
