/*
 * Stand-in for androidx.datastore.preferences.core.MutablePreferences (asMap, get, set).
 */
package androidx.datastore.preferences.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MutablePreferences {
    private final Map values = new LinkedHashMap();

    public Map asMap() {
        return Collections.unmodifiableMap(values);
    }

    public void set(Preferences.Key key, Object value) {
        values.put(key, value);
    }

    public Object get(Preferences.Key key) {
        return values.get(key);
    }
}
