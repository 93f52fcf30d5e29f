/*
 * Stand-in for the shrunk name of androidx.datastore.preferences.core.MutablePreferences
 * (a = asMap; e and f = set a key's value).
 */
package j0;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class b_2 {
    private final Map values = new LinkedHashMap();

    public Map a() {
        return Collections.unmodifiableMap(values);
    }

    public void e(d_2 key, Object value) {
        values.put(key, value);
    }

    public void f(d_2 key, Object value) {
        values.put(key, value);
    }

    public Object get(d_2 key) {
        return values.get(key);
    }
}
