/*
 * Stand-in for androidx.datastore's PreferencesKeys.stringSetKey under the renamed name of code
 * that R8 merged into the app's classes.
 */
package app.payments.support;

import androidx.datastore.preferences.core.Preferences;

public final class PreferenceKeys {
    public static Preferences.Key stringSetKey(String name) {
        return new Preferences.Key(name);
    }
}
