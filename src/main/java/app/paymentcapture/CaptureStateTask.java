/*
 * Moves one stored payment capture to a new lifecycle state and reports success as a Boolean. The
 * mode chosen at construction selects the action. Mode 0 marks the capture SAVED and mode 1 marks
 * it IGNORED, both through transitionLifecycle. Any other mode finalises a confirmed pending
 * submission by hand inside a database transaction. Owner and capture id are fixed at
 * construction, so each task acts on exactly one capture.
 */
package app.paymentcapture;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureStateTask implements Function0 {
    public final String captureId;
    public final PaymentCaptureChannel holder;
    public final String ownerUserId;
    public final int mode;

    public CaptureStateTask(PaymentCaptureChannel ownerStore, String ownerUserId, String captureId, int mode) {
        this.holder = ownerStore;
        this.ownerUserId = ownerUserId;
        this.captureId = captureId;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        PaymentCaptureDatabase captureDatabase;
        switch (this.mode) {
            case 0:
                // Passes false for both trailing flags, where mode 1 passes true.
                return Boolean.valueOf(((PaymentCaptureDatabase) this.holder.captureStore).transitionLifecycle(this.ownerUserId, this.captureId, LifecycleStatus.SAVED, System.currentTimeMillis(), false, false));
            case 1:
                captureDatabase = (PaymentCaptureDatabase) this.holder.captureStore;
                long currentTimeMillis = System.currentTimeMillis();
                String userId = this.ownerUserId;
                Intrinsics.checkNotNullParameter(userId, "ownerUserId");
                String id = this.captureId;
                Intrinsics.checkNotNullParameter(id, "captureId");
                return Boolean.valueOf(captureDatabase.transitionLifecycle(userId, id, LifecycleStatus.IGNORED, currentTimeMillis, true, true));
            default:
                captureDatabase = (PaymentCaptureDatabase) this.holder.captureStore;
                long now = System.currentTimeMillis();
                String owner = this.ownerUserId;
                Intrinsics.checkNotNullParameter(owner, "ownerUserId");
                PaymentCaptureDatabase.requireOwnerUserId(owner);
                String capture = this.captureId;
                PaymentCaptureDatabase.requireCaptureId(capture);
                SQLiteDatabase writableDatabase = captureDatabase.getWritableDatabase();
                // Everything from the lookup to the update runs in one transaction, and only the
                // success path marks it successful. Every early return therefore rolls back,
                // including a merchant rule written before an update that fails.
                writableDatabase.beginTransaction();
                try {
                    PaymentCapture record = PaymentCaptureDatabase.findCapture(writableDatabase, owner, capture);
                    if (record == null) {
                        return Boolean.FALSE;
                    }
                    CaptureReceipt confirmation = record.successReceipt;
                    LifecycleStatus status = record.lifecycleStatus;
                    if (status == LifecycleStatus.SAVED) {
                        // Already saved: succeeds only if it was confirmed.
                        return Boolean.valueOf(confirmation != null && confirmation.confirmed);
                    }
                    // From here the capture must be PENDING, not blocked, and carry a
                    // confirmation; each failed condition returns false without writing anything.
                    if (status != LifecycleStatus.PENDING || record.journalBlocked || confirmation == null) {
                        return Boolean.FALSE;
                    }
                    SubmissionIntent draft = record.submissionIntent;
                    if (draft == null) {
                        return Boolean.FALSE;
                    }
                    String verifiedCategoryId = draft.verifiedExpenseCategoryId;
                    // The receipt's idempotency key must equal the draft's, so a confirmation
                    // made for an earlier draft cannot save a changed one.
                    if (!confirmation.confirmed || !confirmation.idempotencyKey.equals(draft.idempotencyKey)) {
                        return Boolean.FALSE;
                    }
                    // Remember the merchant's category when the user asked for it and it was verified.
                    if (draft.rememberMerchantCategory && verifiedCategoryId != null) {
                        String normalizedMerchant = record.merchant != null ? PaymentCaptureDatabase.normalizeMerchant(record.merchant) : null;
                        String categoryId = PaymentCaptureDatabase.extractExpenseCategory(draft.draftJson);
                        // The rule is written only when the merchant normalises to a non-null
                        // value and the draft category's id equals the verified id.
                        // CONFLICT_REPLACE replaces a conflicting row instead of failing.
                        if (normalizedMerchant != null && Intrinsics.areEqual(categoryId, verifiedCategoryId)) {
                            ContentValues rule = new ContentValues();
                            rule.put("owner_user_id", owner);
                            rule.put("source_package", record.sourcePackage);
                            rule.put("normalized_merchant", normalizedMerchant);
                            rule.put("category_id", categoryId);
                            rule.put("updated_at_ms", Long.valueOf(now));
                            if (writableDatabase.insertWithOnConflict("merchant_category_rules", null, rule, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                                throw new IllegalStateException("Check failed.");
                            }
                        }
                    }
                    // Saving clears the excerpt and every submission column, so a saved capture
                    // keeps no draft, idempotency key or frozen names.
                    ContentValues values = new ContentValues();
                    values.put("lifecycle_status", LifecycleStatus.SAVED.wireName());
                    values.put("display_excerpt", "");
                    values.put("updated_at_ms", Long.valueOf(now));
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
                    // The WHERE clause checks PENDING and confirmed = 1 again. If another writer
                    // changed the row after it was read, no row matches, false is returned and the
                    // transaction rolls back.
                    if (writableDatabase.update("payment_captures", values, "owner_user_id = ? AND id = ? AND lifecycle_status = ? AND confirmed = 1", new String[]{owner, capture, LifecycleStatus.PENDING.wireName()}) != 1) {
                        return Boolean.FALSE;
                    }
                    writableDatabase.setTransactionSuccessful();
                    return Boolean.TRUE;
                } finally {
                    writableDatabase.endTransaction();
                }
        }
    }
}
