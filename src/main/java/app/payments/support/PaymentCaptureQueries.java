/*
 * Moves capture ids between the database, the controller's pending ids and the job runner.
 * syncSavedCaptureIds releases confirmed SAVED captures, then attempts cleanup and claiming even
 * if one fails. runUnderPaymentLock marks one id pending around a callback and always claims it
 * afterwards.
 */
package app.payments.support;

import android.database.Cursor;

import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureJobRunner;
import app.paymentcapture.LifecycleStatus;
import app.paymentcapture.PaymentCaptureDatabase;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class PaymentCaptureQueries {


    public final static void syncSavedCaptureIds(PaymentCaptureDatabase store, CaptureJobRunner captureJobRunner) {
        Intrinsics.checkNotNullParameter(store, "store");
        // Ids arrive ordered by updated_at_ms, with id breaking ties, so the release order is
        // deterministic.
        Cursor query = store.getReadableDatabase().query("payment_captures", new String[]{"id"}, "lifecycle_status = ? AND confirmed = 1", new String[]{LifecycleStatus.SAVED.wireName()}, null, null, "updated_at_ms ASC, id ASC");

        List captureIds;
        try {
            List builder = CollectionsKt.createListBuilder();
            while(query.moveToNext()) {
                String id = query.getString(0);
                Intrinsics.checkNotNullExpressionValue(id, "getString(...)");
                builder.add(id);
            }
            captureIds = CollectionsKt.build(builder);
        } catch (Throwable e) {
            CloseableKt.closeFinally(query, e);
            throw e;
        }
        query.close();

        captureJobRunner.releaseCaptures(captureIds);

        // Holds the first failure of the two steps below. A second failure is attached as
        // suppressed, and the first is thrown at the end.
        RuntimeException releaseException = null;

        try {
            captureJobRunner.claimCleanup();
        } catch (RuntimeException claimException) {
            releaseException = claimException;
        }

        try {
            CaptureController captureController = captureJobRunner.store;
            List pendingIds;
            // pendingIds is read under the controller lock, and claimCaptures runs after the lock
            // is released.
            synchronized (captureController.lock) {
                pendingIds = CollectionsKt.toList(captureController.pendingIds());
            }

            captureJobRunner.claimCaptures(pendingIds);
        } catch (RuntimeException e) {
            if (releaseException == null) {
                releaseException = e;
            } else {
                Throwables.addSuppressedSafely(releaseException, e);
            }
        }

        if (releaseException != null) {
            throw releaseException;
        }
    }


    public final static boolean runUnderPaymentLock(String captureId, CaptureJobRunner captureJobRunner, Function0 block) {
        // Without a runner, the callback just runs with no pending-id bookkeeping.
        if(captureJobRunner == null) {
            return ((Boolean)block.invoke()).booleanValue();
        }
        CaptureController controller = captureJobRunner.store;
        controller.addPendingIds(CollectionsKt.listOf(captureId));
        Object result;
        try {
            result = block.invoke();
        }
        catch(Throwable firstException) {
            // A failing claim is attached as suppressed to the callback's failure, which is still
            // rethrown.
            try {
                captureJobRunner.claimCapture(captureId);
            }
            catch(Throwable secondException) {
                Throwables.addSuppressedSafely(firstException, secondException);
            }
            throw firstException;
        }
        captureJobRunner.claimCapture(captureId);
        return ((Boolean) result).booleanValue();
    }

}
