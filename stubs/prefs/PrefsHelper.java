/*
 * Stand-in for the shrunk name of the preference key holder that pairs with
 * preferences.PreferenceStore: KEY names the value, write stores it under KEY.
 */
package prefs;

import preferences.PreferenceStore;

public final class PrefsHelper {
    public static final String KEY = "value";

    public static void write(PreferenceStore edit, String value) {
        edit.put(KEY, value);
    }
}
