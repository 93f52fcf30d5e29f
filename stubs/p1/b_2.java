/*
 * Stand-in for the shrunk name of R8-merged datatransport steps (new(kind, target)): kind 0 sends
 * a CCT request (d), 8 loads and 10 resets client metrics, 11 schedules the stored contexts. The
 * CCT endpoint and upload engine are not part of this build: d fails as an I/O error does (the
 * caller then retries later) and the other steps fail when run.
 */
package p1;

import com.google.android.datatransport.cct.CctTransportBackend;

import java.io.IOException;


public final class b_2 implements z1.b_2 {
    private final int kind;

    public b_2(int kind, Object target) {
        this.kind = kind;
    }

    public CctTransportBackend.HttpResponse d(V2.u_2 request) throws IOException {
        throw new IOException("No CCT backend in this build for " + request.a);
    }

    @Override
    public Object a() {
        throw new UnsupportedOperationException("datatransport step " + kind);
    }
}
