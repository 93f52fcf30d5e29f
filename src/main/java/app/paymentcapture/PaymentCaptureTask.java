/*
 * Runs one of six owner-scoped capture operations, chosen by taskKind, when invoked with the
 * caller's owner id. The operations are: reset a capture's submission state, run a CaptureStateTask
 * under the payment lock, return a capture as a map, ignore a capture, clear the owner's data, or
 * delete all the owner's captures. Apart from the reset and the read, each branch ends the same
 * way: it tells the current CaptureListenerHolder listener that captures changed, then schedules
 * maintenance. Any failure throws before those notifications, so listeners hear only about
 * completed work.
 */
package app.paymentcapture;

import app.capture.DispatchAction;
import app.capture.JsonActionFunction;
import app.payments.support.PaymentCaptureQueries;
import app.payments.support.Throwables;
import commands.CaptureCommand;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentCaptureTask implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 5 have their own cases, and any other value falls
     * through to the default branch.
     */
    public final int taskKind;
    public final PaymentCaptureChannel scope;
    public final String captureId;

    /**
     * The two constructors differ only in parameter order and store the same three fields. In
     * cases 4 and 5 the captureId field actually carries an owner user id, which is compared with
     * the invoke argument.
     */
    public PaymentCaptureTask(PaymentCaptureChannel scope, String captureId, int taskKind) {
        this.taskKind = taskKind;
        this.scope = scope;
        this.captureId = captureId;
    }

    public PaymentCaptureTask(String captureId, PaymentCaptureChannel scope, int taskKind) {
        this.taskKind = taskKind;
        this.captureId = captureId;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.taskKind) {
            case 0:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String captureId = this.captureId;
                String owner = (String) p0;
                Intrinsics.checkNotNullParameter(owner, "owner");
                SQLiteOpenHelper database = (PaymentCaptureDatabase) ownerStore.captureStore;
                long currentTimeMillis = System.currentTimeMillis();
                database.getClass();
                PaymentCaptureDatabase.requireOwnerUserId(owner);
                PaymentCaptureDatabase.requireCaptureId(captureId);
                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
                PaymentCapture capture = PaymentCaptureDatabase.findCapture(readableDatabase, owner, captureId);
                // Stays false unless a path below proves the capture is clean. A missing or
                // already confirmed capture therefore ends in the IllegalStateException further
                // down.
                boolean reset = false;
                if (capture != null && capture.successReceipt == null) {
                    LifecycleStatus status = capture.lifecycleStatus;
                    LifecycleStatus pending = LifecycleStatus.PENDING;
                    // A capture that is not pending is never written here. It counts as reset only
                    // if the query below finds its row already free of all submission and
                    // confirmation state.
                    if (status != pending) {
                        // a saved or ignored capture counts as reset only if no submission state is left on it
                        Cursor cursor = database.getReadableDatabase()
                                .rawQuery("SELECT 1 FROM payment_captures WHERE owner_user_id = ? AND id = ? AND lifecycle_status IN ('saved', 'ignored') AND confirmed = 0 AND submission_stage IS NULL AND submission_draft_json IS NULL AND submission_idempotency_key IS NULL AND submission_confirmation_fingerprint IS NULL AND submission_description IS NULL AND submission_reconciliation IS NULL AND submission_reconciliation_json IS NULL AND last_safe_error_code IS NULL AND last_attempt_at_ms IS NULL AND submission_remember_merchant_category = 0 AND submission_verified_expense_category_id IS NULL AND submission_frozen_account_name IS NULL AND submission_frozen_category_name IS NULL AND submission_frozen_currency IS NULL AND confirmed_at_ms IS NULL AND confirmed_operation_id IS NULL AND confirmed_idempotency_key IS NULL LIMIT 1",
                                        new String[]{owner, captureId});
                        try {
                            // The cursor is closed on both paths: through closeFinally when
                            // reading fails, with the failure rethrown, and through the plain
                            // close below on success.
                            reset = cursor.moveToFirst();
                        } catch (Throwable failure) {
                            try {
                                throw failure;
                            } finally {
                                CloseableKt.closeFinally(cursor, failure);
                            }
                        }
                        cursor.close();
                    } else {
                        // A pending capture is cleared only when its stage is outside these
                        // uncertain stages. A capture with no submission intent yields a null
                        // stage, which is not in the set, so it is cleared too.
                        Set uncertainStages = SetsKt.setOf(new SubmissionStage[]{SubmissionStage.UNKNOWN, SubmissionStage.PREVIEW_UNCERTAIN,
                                SubmissionStage.CONFIRMATION_UNCERTAIN, SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING});
                        SubmissionIntent existingIntent = capture.submissionIntent;
                        if (!CollectionsKt.contains(uncertainStages, existingIntent != null ? existingIntent.stage : null)) {
                            ContentValues values = new ContentValues();
                            values.putNull("submission_draft_json");
                            values.putNull("submission_idempotency_key");
                            values.putNull("submission_confirmation_fingerprint");
                            values.putNull("submission_description");
                            values.putNull("submission_reconciliation");
                            values.putNull("submission_reconciliation_json");
                            values.putNull("submission_stage");
                            values.putNull("last_safe_error_code");
                            values.putNull("last_attempt_at_ms");
                            values.put("submission_remember_merchant_category", Integer.valueOf(0));
                            values.putNull("submission_verified_expense_category_id");
                            values.putNull("submission_frozen_account_name");
                            values.putNull("submission_frozen_category_name");
                            values.putNull("submission_frozen_currency");
                            values.put("updated_at_ms", Long.valueOf(currentTimeMillis));
                            // The WHERE clause repeats the pending, unconfirmed and safe-stage
                            // conditions. If another writer moves the row to an uncertain stage
                            // after it was read, zero rows update and reset stays false. Exactly
                            // one updated row counts as success.
                            if (database.getWritableDatabase()
                                    .update("payment_captures", values,
                                    "owner_user_id = ? AND id = ? AND lifecycle_status = ? AND confirmed = 0 AND (submission_stage IS NULL OR submission_stage IN ('drafted', 'preview_ready', 'reconciliation_required', 'definitive_cleanup_pending'))",
                                    new String[]{owner, captureId, pending.wireName()}) == 1) {
                                reset = true;
                            }
                        }
                    }
                }
                // This one exception covers a missing capture, a confirmed capture, a dirty saved
                // or ignored row, an uncertain stage, and a lost update race.
                if (!reset) {
                    throw new IllegalStateException();
                }
                return null;
            }
            case 1:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String captureId = this.captureId;
                String ownerUserId = (String) p0;
                Intrinsics.checkNotNullParameter(ownerUserId, "owner");
                PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
                Context applicationContext = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                // CaptureStateTask kind 1 runs while runUnderPaymentLock holds the lock for this
                // capture id. A false result throws, which skips both the listener notification
                // and the maintenance scheduling.
                if (!PaymentCaptureQueries.runUnderPaymentLock(captureId, registry.createJobRunner(applicationContext), new CaptureStateTask(ownerStore, ownerUserId, captureId, 1))) {
                    throw new IllegalStateException();
                }
                JsonActionFunction listener;
                // The listener reference is read under CaptureListenerHolder.lock but invoked after
                // the lock is released, so a listener call never runs while holding that lock.
                synchronized (CaptureListenerHolder.lock) {
                    listener = CaptureListenerHolder.listener;
                }
                if (listener != null) {
                    listener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                }
                Context serviceContext = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(serviceContext, "applicationContext");
                PaymentCaptureMaintenance.scheduleMaintenance(serviceContext, (PaymentCaptureDatabase) ownerStore.captureStore, 4);
                return null;
            }
            case 2:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String captureId = this.captureId;
                String owner = (String) p0;
                Intrinsics.checkNotNullParameter(owner, "owner");
                PaymentCapture capture = ((PaymentCaptureDatabase) ownerStore.captureStore).getCapture(owner, captureId);
                // Read-only branch. It returns the capture's map form, or null when the capture
                // does not exist for this owner.
                return capture != null ? capture.toMap() : null;
            }
            case 3:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String captureId = this.captureId;
                // The owner argument is only null-checked here. Ignoring is keyed by captureId
                // alone.
                Intrinsics.checkNotNullParameter((String) p0, "it");
                PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
                Context context = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                // Builds a CaptureCommand from registry supplied by PaymentCaptureRegistry for
                // the application context, then ignores the single capture before listeners are
                // told and maintenance is scheduled. A refused ignore throws before both.
                if (!new CaptureCommand(registry.getDatabase(context), registry.getController(context), registry.createJobRunner(context), EpochMillisSupplier.INSTANCE).ignoreCapture(captureId)) {
                    throw new IllegalStateException();
                }
                JsonActionFunction listener;
                synchronized (CaptureListenerHolder.lock) {
                    listener = CaptureListenerHolder.listener;
                }
                if (listener != null) {
                    listener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                }
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                PaymentCaptureMaintenance.scheduleMaintenance(context, (PaymentCaptureDatabase) ownerStore.captureStore, 4);
                return null;
            }
            case 4:
            {
                String ownerUserId = this.captureId;
                PaymentCaptureChannel ownerStore = this.scope;
                String owner = (String) p0;
                Intrinsics.checkNotNullParameter(owner, "owner");
                // An owner mismatch is rejected before the generation is advanced and before the
                // owner's capture data is cleared.
                if (!ownerUserId.equals(owner)) {
                    throw new OwnerMismatchException();
                }
                ((CaptureController) ownerStore.authStore).advanceGeneration();
                ((PaymentCaptureDatabase) ownerStore.captureStore).clearOwnerData(owner);
                JsonActionFunction listener;
                synchronized (CaptureListenerHolder.lock) {
                    listener = CaptureListenerHolder.listener;
                }
                if (listener != null) {
                    listener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                }
                Context context = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                PaymentCaptureMaintenance.scheduleMaintenance(context, (PaymentCaptureDatabase) ownerStore.captureStore, 4);
                return null;
            }
            case 5:
            {
                String ownerUserId = this.captureId;
                PaymentCaptureChannel ownerStore = this.scope;
                String owner = (String) p0;
                Intrinsics.checkNotNullParameter(owner, "owner");
                if (!ownerUserId.equals(owner)) {
                    throw new OwnerMismatchException();
                }
                // The ids are collected before deletion so that the same set can be acquired,
                // deleted and released.
                List captureIds = ((PaymentCaptureDatabase) ownerStore.captureStore).listCaptureIds(owner);
                PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
                Context applicationContext = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                CaptureJobRunner jobRunner = registry.createJobRunner(applicationContext);
                OwnerSessionTask clearDeletionMark = new OwnerSessionTask(ownerStore, owner, 1);
                DispatchAction deleteAction = new DispatchAction(ownerStore, owner, captureIds, 6);
                Intrinsics.checkNotNullParameter(captureIds, "captureIds");
                // The order matters: clear the owner's deletion mark, acquire the captures, run
                // the delete, and release the captures.
                clearDeletionMark.invoke();
                jobRunner.acquireCaptures(captureIds);
                Throwable primaryFailure = null;
                try {
                    // The captures are always released in the finally block, whether or not the
                    // delete succeeds.
                    deleteAction.invoke();
                } catch (Throwable failure) {
                    primaryFailure = failure;
                    throw failure;
                } finally {
                    try {
                        jobRunner.releaseCaptures(captureIds);
                    } catch (Throwable closeFailure) {
                        // If the delete failed, a release failure is attached to it as suppressed
                        // and the delete failure propagates. If the delete succeeded, the release
                        // failure itself is thrown.
                        if (primaryFailure == null) {
                            throw closeFailure;
                        }
                        Throwables.addSuppressedSafely(primaryFailure, closeFailure);
                    }
                }
                // This point is reached only when both the delete and the release succeed, so
                // listeners are not notified after a failure.
                JsonActionFunction listener;
                synchronized (CaptureListenerHolder.lock) {
                    listener = CaptureListenerHolder.listener;
                }
                if (listener != null) {
                    listener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                }
                Context context = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                PaymentCaptureMaintenance.scheduleMaintenance(context, (PaymentCaptureDatabase) ownerStore.captureStore, 4);
                return null;
            }
            default:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String captureId = this.captureId;
                String owner = (String) p0;
                Intrinsics.checkNotNullParameter(owner, "owner");
                PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
                Context capturePlanningContext = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(capturePlanningContext, "applicationContext");
                // Same flow as case 1 but with CaptureStateTask kind 0. A false result from the
                // locked run throws before the listener is notified and before maintenance is
                // scheduled.
                if (!PaymentCaptureQueries.runUnderPaymentLock(captureId, registry.createJobRunner(capturePlanningContext), new CaptureStateTask(ownerStore, owner, captureId, 0))) {
                    throw new IllegalStateException();
                }
                JsonActionFunction listener;
                synchronized (CaptureListenerHolder.lock) {
                    listener = CaptureListenerHolder.listener;
                }
                if (listener != null) {
                    listener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                }
                Context serviceContext = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(serviceContext, "applicationContext");
                PaymentCaptureMaintenance.scheduleMaintenance(serviceContext, (PaymentCaptureDatabase) ownerStore.captureStore, 4);
                return null;
            }
        }
    }
}
