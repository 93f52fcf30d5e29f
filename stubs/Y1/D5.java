/*
 * Stand-in for the shrunk name of androidx.datastore's preferencesDataStore delegate
 * (a = preferencesDataStore$default(name, corruption handler, migrations, mask)): the delegate's
 * a(context, property) gives the one store of that name.
 */
package Y1;

import android.content.Context;

public final class D5 {
    public static Delegate a(String name, Object corruptionHandler, Object produceMigrations, int mask) {
        return new Delegate(name);
    }

    public static final class Delegate {
        private final String name;
        private f0.g_2 store;

        Delegate(String name) {
            this.name = name;
        }

        public synchronized f0.g_2 a(Context context, Object property) {
            if (store == null) {
                store = new f0.g_2(name);
            }
            return store;
        }
    }
}
