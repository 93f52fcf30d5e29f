/*
 * Stand-in for the shrunk name of an R8-merged datatransport Uploader step (new(uploader, events,
 * context, kind); kind 6 = record a failed batch for a retry). The upload engine behind it is not
 * part of this build, so running it fails.
 */
package T0;

import com.google.android.datatransport.runtime.TransportContext;

import z1.b_2;

public final class p_2 implements b_2 {
    private final TransportContext transportContext;
    private final int kind;

    public p_2(Object uploader, Object events, TransportContext transportContext, int kind) {
        this.transportContext = transportContext;
        this.kind = kind;
    }

    @Override
    public Object a() {
        throw new UnsupportedOperationException("datatransport upload step " + kind + " for " + transportContext);
    }
}
