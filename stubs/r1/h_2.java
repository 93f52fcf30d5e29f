/*
 * Stand-in for the shrunk name of datatransport's EventInternal.Builder: a = transport name,
 * c = payload, d = event time, e = uptime, f = metadata, h = pseudonymous id; b = build, which
 * refuses an event missing any of a, c, d, e or f.
 */
package r1;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Map;

public final class h_2 {
    public String a;
    public EncodedPayload c;
    public Long d;
    public Long e;
    public Map<String, String> f;
    public String h;

    public i_2 b() {
        String missing = "";
        if (a == null) missing += " transportName";
        if (c == null) missing += " encodedPayload";
        if (d == null) missing += " eventMillis";
        if (e == null) missing += " uptimeMillis";
        if (f == null) missing += " autoMetadata";
        if (!missing.isEmpty()) throw new IllegalStateException("Missing required properties:" + missing);
        return new i_2(a, null, c, d, e, f, null, h, null, null, null, null);
    }
}
