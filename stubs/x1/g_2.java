/*
 * Stand-in for the shrunk name of an R8-merged datatransport Uploader step (record the next call
 * time of a context). The upload engine behind it is not part of this build, so running it fails.
 */
package x1;

import com.google.android.datatransport.runtime.TransportContext;

import z1.b_2;

public final class g_2 implements b_2 {
    private final TransportContext transportContext;

    public g_2(long nextRequestWaitMillis, Object uploader, TransportContext transportContext) {
        this.transportContext = transportContext;
    }

    @Override
    public Object a() {
        throw new UnsupportedOperationException("datatransport next-call step for " + transportContext);
    }
}
