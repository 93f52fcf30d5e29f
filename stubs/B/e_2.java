/*
 * Stand-in for the shrunk name of an R8-merged CameraX lambda class used as a chain step
 * (new(case, captured)). The CameraX steps it stood for are not here: the step yields the
 * captured object as its result.
 */
package B;

import com.google.common.util.concurrent.ListenableFuture;

public final class e_2 implements a_2 {
    private final Object captured;

    public e_2(int caseId, Object captured) {
        this.captured = captured;
    }

    @Override
    public ListenableFuture apply(Object input) {
        return h_2.c(captured);
    }
}
