/*
 * Receives a list of capture IDs, stores it in a holder shared with the caller and acquires those
 * captures in the runner. Both kind branches do the same thing.
 */
package app.paymentcapture;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class CaptureIdsSink implements Function1 {
    public final CaptureJobRunner tracker;
    public final ObjectRef holder;
    public final int kind;

    public CaptureIdsSink(ObjectRef ref, CaptureJobRunner tracker, int kind) {
        super();
        this.kind = kind;
        this.holder = ref;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke(Object obj) {
        List captureIds = (List) obj;
        if (this.kind != 0) {
            Intrinsics.checkNotNullParameter(captureIds, "captureIds");
            // Each call replaces the list in the holder, so the caller later sees only the most
            // recent list, not all lists combined.
            this.holder.element = captureIds;
            this.tracker.acquireCaptures(captureIds);
        } else {
            Intrinsics.checkNotNullParameter(captureIds, "captureIds");
            this.holder.element = captureIds;
            this.tracker.acquireCaptures(captureIds);
        }
        return Unit.INSTANCE;
    }
}
