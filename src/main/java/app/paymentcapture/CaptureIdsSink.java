/*
 * Receives a list of capture IDs, stores it in a holder shared with the caller and acquires those
 * captures in the runner. Both switching_field branches do the same thing.
 */
package app.paymentcapture;

import java.util.Collection;
import java.util.List;

public final class CaptureIdsSink implements I4.l_2 {
    public final CaptureJobRunner tracker;
    public final J4.q_2 holder;
    public final int switching_field;

    public CaptureIdsSink(J4.q_2 ref, CaptureJobRunner tracker, int i) {
        super();
        this.switching_field = i;
        this.holder = ref;
        this.tracker = tracker;
    }

    @Override
    public final Object i(Object obj) {
        int mode = this.switching_field;
        Object unit = v4.o_2.a;
        final CaptureJobRunner tracker = this.tracker;
        final J4.q_2 holder = this.holder;
        List captureIds = (List) obj;
        if (mode != 0) {
            J4.i_2.e(captureIds, "captureIds");
            // Each call replaces the list in the holder, so the caller later sees only the most
            // recent list, not all lists combined.
            holder.a = captureIds;
            tracker.acquireCaptures((Collection) captureIds);
        } else {
            J4.i_2.e(captureIds, "captureIds");
            holder.a = captureIds;
            tracker.acquireCaptures((Collection) captureIds);
        }
        return unit;
    }
}
