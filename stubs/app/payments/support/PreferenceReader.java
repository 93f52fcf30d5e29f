/*
 * Stand-in for reading a DataStore preference with a default (preferences[key] ?: default) under
 * the renamed name of code that R8 merged into the app's classes.
 */
package app.payments.support;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

public final class PreferenceReader {
    public static Object getOrDefault(MutablePreferences preferences, Preferences.Key key, Object defaultValue) {
        Object value = preferences.get(key);
        return value != null ? value : defaultValue;
    }
}
