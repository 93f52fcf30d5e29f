/*
 * Stand-in for androidx.datastore's PreferencesKeys.stringSetKey under the renamed name of code
 * that R8 merged into the app's classes.
 */
package app.payments.support;

public final class PreferenceKeys {
    public static j0.d_2 stringSetKey(String name) {
        return new j0.d_2(name);
    }
}
