/*
 * Stand-in for androidx.datastore's preferencesDataStore delegate (preferencesDataStore(name,
 * corruption handler, migrations, mask)): the delegate's getValue(context, property) gives the one
 * store of that name.
 */
package androidx.datastore.preferences;

import android.content.Context;

import androidx.datastore.core.DataStore;

public final class PreferenceDataStoreDelegateKt {
    public static Delegate preferencesDataStore(String name, Object corruptionHandler, Object produceMigrations, int mask) {
        return new Delegate(name);
    }

    public static final class Delegate {
        private final String name;
        private DataStore store;

        Delegate(String name) {
            this.name = name;
        }

        public synchronized DataStore getValue(Context context, Object property) {
            if (store == null) {
                store = new DataStore(name);
            }
            return store;
        }
    }
}
