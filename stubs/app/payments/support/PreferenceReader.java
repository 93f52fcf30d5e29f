/*
 * Stand-in for reading a DataStore preference with a default (preferences[key] ?: default) under
 * the renamed name of code that R8 merged into the app's classes.
 */
package app.payments.support;

public final class PreferenceReader {
    public static Object getOrDefault(j0.b_2 preferences, j0.d_2 key, Object defaultValue) {
        Object value = preferences.get(key);
        return value != null ? value : defaultValue;
    }
}
