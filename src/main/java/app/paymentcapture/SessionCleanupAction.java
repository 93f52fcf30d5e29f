/*
 * Purges expired capture data for one session owner and then, if the controller allows it, clears
 * that owner's data. During the purge, CaptureIdsSink writes the reported capture IDs into a
 * holder shared with g and acquires them. g releases whatever the holder contains afterwards,
 * whether the purge succeeds or throws.
 */
package app.paymentcapture;

import android.content.Context;

import java.util.Collection;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class SessionCleanupAction implements Function2 {
    public final Context context;
    public final CaptureController controller;

    public SessionCleanupAction(Context context, CaptureController controller) {
        this.context = context;
        this.controller = controller;
    }

    /**
     * p0 is the session and p1 the read's current time as a Long. Any RuntimeException, including one
     * from releasing or clearing, first schedules maintenance with code 4 and is then rethrown. A
     * failure inside that scheduling is passed to ExceptionsKt.addSuppressed together with the original and does not
     * replace it.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        PaymentCaptureReadSession session = (PaymentCaptureReadSession) p0;
        long nowMs = (Long) p1;
        Intrinsics.checkNotNullParameter(session, "session");
        final String ownerUserId = session.ownerUserId;
        PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
        Context context = this.context;
        PaymentCaptureDatabase database = registry.getDatabase(context);
        CaptureJobRunner runner = registry.createJobRunner(context);
        // The sink overwrites this holder with each ID list it receives. Until then it holds
        // EmptyList.INSTANCE, which is what gets released if the sink never runs.
        ObjectRef captureIds = new ObjectRef();
        captureIds.element = EmptyList.INSTANCE;
        try {
            try {
                database.purgeExpiredForOwner(ownerUserId, nowMs, new CaptureIdsSink(captureIds, runner, 0));
            } catch (Throwable failure) {
                try {
                    runner.releaseCaptures((Collection) captureIds.element);
                } catch (Throwable releaseFailure) {
                    ExceptionsKt.addSuppressed(failure, releaseFailure);
                }
                throw failure;
            }
            runner.releaseCaptures((Collection) captureIds.element);
            // Runs only after the release has returned normally, so owner data is never cleared
            // while captures from this purge are still acquired.
            if (controller.shouldClearOwnerData(session, nowMs)) {
                database.clearOwnerData(ownerUserId);
            }
            return Unit.INSTANCE;
        } catch (RuntimeException failure) {
            try {
                PaymentCaptureMaintenance.scheduleMaintenance(context, database, 4);
            } catch (RuntimeException maintenanceFailure) {
                ExceptionsKt.addSuppressed(failure, maintenanceFailure);
            }
            throw failure;
        }
    }
}
