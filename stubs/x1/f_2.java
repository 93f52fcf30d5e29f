/*
 * Stand-in for the shrunk name of R8-merged datatransport Uploader steps (new(uploader, context,
 * kind): 0 = are events pending, 1 = load the next batch). The upload engine behind them is not
 * part of this build, so running one fails.
 */
package x1;

import com.google.android.datatransport.runtime.TransportContext;

import z1.b_2;

public final class f_2 implements b_2 {
    private final TransportContext transportContext;
    private final int kind;

    public f_2(Object uploader, TransportContext transportContext, int kind) {
        this.transportContext = transportContext;
        this.kind = kind;
    }

    @Override
    public Object a() {
        throw new UnsupportedOperationException("datatransport upload step " + kind + " for " + transportContext);
    }
}
