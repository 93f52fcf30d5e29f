/*
 * Stand-in for the shrunk name of the preference editor a merged library lambda writes through
 * (put(key, value)); it hands on to a SharedPreferences editor.
 */
package preferences;

import android.content.SharedPreferences;

public final class PreferenceStore {
    public final SharedPreferences.Editor editor;

    public PreferenceStore(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public void put(String key, String value) {
        editor.putString(key, value);
    }
}
