/*
 * Stand-in for the shrunk name of datatransport's TransportContext (a = backend name, b = extras).
 */
package r1;

import android.util.Base64;

public final class j_2 {
    public final String a;
    public final byte[] b;

    public j_2(String backendName, byte[] extras) {
        this.a = backendName;
        this.b = extras;
    }

    @Override
    public String toString() {
        return "TransportContext(" + a + ", " + (b == null ? "" : Base64.encodeToString(b, Base64.NO_WRAP)) + ")";
    }
}
