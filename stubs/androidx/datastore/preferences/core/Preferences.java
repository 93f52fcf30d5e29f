/*
 * Stand-in for androidx.datastore.preferences.core.Preferences, of which only Key (name) is used;
 * keys with the same name are the same key.
 */
package androidx.datastore.preferences.core;

public final class Preferences {
    private Preferences() {
    }

    public static final class Key {
        public final String name;

        public Key(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key && ((Key) other).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
