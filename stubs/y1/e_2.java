/*
 * Stand-in for the shrunk name of an R8-merged datatransport event-store step (new(store,
 * context, kind); kind 0 = are events pending). The event tables behind it are not part of this
 * build, so running it fails.
 */
package y1;

import com.google.android.datatransport.runtime.TransportContext;

import z1.b_2;

public final class e_2 implements b_2 {
    private final TransportContext transportContext;
    private final int kind;

    public e_2(h_2 store, TransportContext transportContext, int kind) {
        this.transportContext = transportContext;
        this.kind = kind;
    }

    @Override
    public Object a() {
        throw new UnsupportedOperationException("datatransport store step " + kind + " for " + transportContext);
    }
}
