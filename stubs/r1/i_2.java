/*
 * Stand-in for the shrunk name of datatransport's EventInternal: a = transport name (log source),
 * b = event code, c = payload, d = event time, e = uptime, f = metadata, g = product id,
 * h = pseudonymous id, i = encoded experiment ids, j = experiment id bytes, k = experiment id
 * list, l = id-updater class name; a(key) = a metadata string, b(key) = a metadata int (0 when
 * absent).
 */
package r1;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class i_2 {
    public final String a;
    public final Integer b;
    public final EncodedPayload c;
    public final long d;
    public final long e;
    public final Map<String, String> f;
    public final Integer g;
    public final String h;
    public final byte[] i;
    public final byte[] j;
    public final List k;
    public final String l;

    public i_2(String transportName, Integer code, EncodedPayload payload, long eventMillis, long uptimeMillis,
            Map<String, String> metadata, Integer productId, String pseudonymousId,
            byte[] encodedExperimentIds, byte[] experimentIdBytes, List experimentIdList,
            String idUpdaterClassName) {
        this.a = transportName;
        this.b = code;
        this.c = payload;
        this.d = eventMillis;
        this.e = uptimeMillis;
        this.f = Collections.unmodifiableMap(metadata);
        this.g = productId;
        this.h = pseudonymousId;
        this.i = encodedExperimentIds;
        this.j = experimentIdBytes;
        this.k = experimentIdList;
        this.l = idUpdaterClassName;
    }

    public String a(String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    public int b(String key) {
        String value = f.get(key);
        return value == null ? 0 : Integer.valueOf(value);
    }
}
