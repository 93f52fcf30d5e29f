/*
 * Records one validated submission-stage transition on a pending capture inside a single database
 * transaction. Kind 0 marks a submission as confirmed and awaiting local finalization, and every
 * other kind records a definitive-cleanup-pending attempt. Each branch validates its input first,
 * re-reads the capture inside the transaction, and writes with a WHERE clause that repeats the
 * expected state, so a row changed by another writer updates nothing. Whenever nothing was
 * persisted, the call ends in IllegalStateException.
 */
package app.paymentcapture;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class CaptureStateTransition implements Function0 {
    public final int taskKind;
    public final PaymentCaptureChannel scope;
    public final String ownerUserId;
    public final String captureId;
    public final SubmissionIntent intent;

    public CaptureStateTransition(PaymentCaptureChannel scope, String ownerUserId, String captureId, SubmissionIntent intent, int taskKind) {
        this.taskKind = taskKind;
        this.scope = scope;
        this.ownerUserId = ownerUserId;
        this.captureId = captureId;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        switch (this.taskKind) {
            case 0:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                PaymentCaptureDatabase database = (PaymentCaptureDatabase) ownerStore.captureStore;
                long currentTimeMillis = System.currentTimeMillis();
                database.getClass();
                SubmissionIntent submission = this.intent;
                Long confirmedAtMs = submission.confirmedAtMs;
                String ownerUserId = this.ownerUserId;
                PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                String captureId = this.captureId;
                PaymentCaptureDatabase.requireCaptureId(captureId);
                PaymentCaptureDatabase.validateSubmission(submission);
                SubmissionStage stage = submission.stage;
                SubmissionStage finalizePending = SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING;
                // Only a CONFIRMED_LOCAL_FINALIZE_PENDING submission is accepted by this branch.
                if (stage != finalizePending) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                boolean persisted = false;
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    PaymentCapture capture = PaymentCaptureDatabase.findCapture(writableDatabase, ownerUserId, captureId);
                    if (capture != null) {
                        // A capture that already has a success receipt is not written again. The
                        // call succeeds only if the stored confirmation matches this submission,
                        // which makes a repeated confirmation idempotent.
                        if (capture.successReceipt != null) {
                            persisted = PaymentCaptureDatabase.isConfirmationMatch(capture, submission);
                        } else if (capture.lifecycleStatus == LifecycleStatus.PENDING) {
                            SubmissionIntent existingIntent = capture.submissionIntent;
                            // The stored intent must exist and describe the same submission.
                            // Otherwise persisted stays false and the transaction ends without
                            // being marked successful.
                            if (existingIntent != null && PaymentCaptureDatabase.isSameSubmission(existingIntent, submission)) {
                                String fingerprint = existingIntent.confirmationFingerprint;
                                if (fingerprint == null) {
                                    // This exception leaves the try block, so endTransaction runs
                                    // without setTransactionSuccessful and any work in the
                                    // transaction is discarded.
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                ContentValues values = new ContentValues();
                                values.put("submission_stage", finalizePending.wireName());
                                values.putNull("last_safe_error_code");
                                // The submission's confirmedAtMs is written to both
                                // last_attempt_at_ms and confirmed_at_ms.
                                values.put("last_attempt_at_ms", confirmedAtMs);
                                values.put("confirmed", 1);
                                values.put("confirmed_at_ms", confirmedAtMs);
                                String confirmedOperationId = submission.confirmedOperationId;
                                if (confirmedOperationId == null) {
                                    values.putNull("confirmed_operation_id");
                                } else {
                                    values.put("confirmed_operation_id", confirmedOperationId);
                                }
                                values.put("confirmed_idempotency_key", submission.idempotencyKey);
                                values.put("updated_at_ms", Long.valueOf(currentTimeMillis));
                                // The update matches on the stored idempotency key and
                                // fingerprint, both read in this transaction. Exactly one updated
                                // row counts as persisted.
                                persisted = writableDatabase.update("payment_captures", values, "owner_user_id = ? AND id = ? AND lifecycle_status = ? AND confirmed = 0 AND submission_idempotency_key = ? AND submission_confirmation_fingerprint = ?", new String[]{ownerUserId, captureId, LifecycleStatus.PENDING.wireName(), existingIntent.idempotencyKey, fingerprint}) == 1;
                                // The transaction is marked successful even when zero rows
                                // updated. In that case nothing changed, and the false persisted
                                // flag still triggers the exception after the transaction ends.
                                writableDatabase.setTransactionSuccessful();
                            }
                        }
                    }
                } finally {
                    writableDatabase.endTransaction();
                }
                if (!persisted) {
                    throw new IllegalStateException();
                }
                return null;
            }
            default:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                PaymentCaptureDatabase database = (PaymentCaptureDatabase) ownerStore.captureStore;
                long currentTimeMillis = System.currentTimeMillis();
                database.getClass();
                SubmissionIntent submission = this.intent;
                Long lastAttemptAtMs = submission.lastAttemptAtMs;
                String lastSafeErrorCode = submission.lastSafeErrorCode;
                String ownerUserId = this.ownerUserId;
                PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                String captureId = this.captureId;
                PaymentCaptureDatabase.requireCaptureId(captureId);
                PaymentCaptureDatabase.validateSubmission(submission);
                SubmissionStage stage = submission.stage;
                // The default branch accepts only DEFINITIVE_CLEANUP_PENDING submissions. Its
                // error code must be one of the two cleanup codes below.
                if (stage != SubmissionStage.DEFINITIVE_CLEANUP_PENDING) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                Set cleanupErrors = SetsKt.setOf(new String[]{"preview_definitive_cleanup_pending", "confirmation_definitive_cleanup_pending"});
                if (!CollectionsKt.contains(cleanupErrors, lastSafeErrorCode)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // A cleanup attempt must carry no confirmation data. Having either a confirmed
                // operation id or a confirmed time is rejected.
                if (submission.confirmedOperationId != null || submission.confirmedAtMs != null) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // The attempt time must be present and positive. For example, 0 or a null value is
                // rejected.
                if (lastAttemptAtMs == null || lastAttemptAtMs <= 0) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                boolean persisted = false;
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    PaymentCapture capture = PaymentCaptureDatabase.findCapture(writableDatabase, ownerUserId, captureId);
                    if (capture != null) {
                        if (capture.lifecycleStatus == LifecycleStatus.PENDING) {
                            // A capture with a success receipt is left alone, and the call then
                            // fails because nothing was persisted.
                            if (capture.successReceipt == null) {
                                SubmissionIntent existingIntent = capture.submissionIntent;
                                if (existingIntent != null && PaymentCaptureDatabase.isRetryableSubmission(existingIntent, submission)) {
                                    ContentValues values = new ContentValues();
                                    values.put("submission_stage", stage.wireName());
                                    values.put("last_safe_error_code", lastSafeErrorCode);
                                    values.put("last_attempt_at_ms", lastAttemptAtMs);
                                    values.put("updated_at_ms", Long.valueOf(currentTimeMillis));
                                    // The WHERE clause matches on the stage that was read in this
                                    // transaction. A concurrent stage change therefore updates
                                    // zero rows and the call fails.
                                    persisted = writableDatabase.update("payment_captures", values, "owner_user_id = ? AND id = ? AND lifecycle_status = ? AND confirmed = 0 AND submission_idempotency_key = ? AND submission_stage = ?", new String[]{ownerUserId, captureId, LifecycleStatus.PENDING.wireName(), existingIntent.idempotencyKey, existingIntent.stage.wireName()}) == 1;
                                    writableDatabase.setTransactionSuccessful();
                                }
                            }
                        }
                    }
                } finally {
                    writableDatabase.endTransaction();
                }
                if (!persisted) {
                    throw new IllegalStateException();
                }
                return null;
            }
        }
    }
}
