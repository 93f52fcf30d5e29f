/*
 * Stand-in for the shrunk name of R8-merged datatransport Uploader steps (new(kind, uploader,
 * value): 16 = record a sent batch, 17 = record dropped counts per log source). The upload engine
 * behind them is not part of this build, so running one fails.
 */
package G;

import z1.b_2;

public final class f_2 implements b_2 {
    private final int kind;

    public f_2(int kind, Object uploader, Object value) {
        this.kind = kind;
    }

    @Override
    public Object a() {
        throw new UnsupportedOperationException("datatransport upload step " + kind);
    }
}
