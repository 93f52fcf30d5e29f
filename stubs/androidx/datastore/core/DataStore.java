/*
 * Stand-in for androidx.datastore.core.DataStore of preferences: the named store's preferences,
 * kept in memory for the process.
 */
package androidx.datastore.core;

import androidx.datastore.preferences.core.MutablePreferences;

public final class DataStore {
    public final MutablePreferences data = new MutablePreferences();

    public DataStore(String name) {
    }
}
