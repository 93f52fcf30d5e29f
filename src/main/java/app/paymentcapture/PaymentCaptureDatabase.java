/*
 * Stores payment captures read from notifications, the apps they come from, and short-lived
 * discovery snapshots in a local SQLite database, and enforces the lifecycle and submission rules
 * around them. The find and read helpers rebuild PaymentCapture, CaptureSource and
 * NotificationPayload objects from cursor rows, and pass merchant, excerpt and snapshot text
 * through SensitiveTextRedactor on the way out. captureValues and captureSourceValues do the
 * reverse mapping for writes. Maintenance runs in two steps: stale ids are found and handed to a
 * callback first, then a transaction re-checks them, redacts stored text again, blanks finished
 * excerpts and deletes in batches. The shared static state is only the column lists, the patterns
 * and the stage filter built once in the static initializer.
 */
package app.paymentcapture;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.capture.SqlPlaceholder;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.collections.SlidingWindowKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper, the schema in onCreate is built on first open, and onUpgrade runs when
 * the version passed to the constructor is higher than the file's; onConfigure runs on every
 * connection before either.
 */
public final class PaymentCaptureDatabase extends SQLiteOpenHelper {
    /**
     * Projection for capture_sources reads. readCaptureSource looks columns up by name, so the
     * order here does not matter, but every name must exist in the table built by onCreate.
     */
    public static final String[] captureSourceColumns = {"owner_user_id", "source_package", "source_label", "enabled", "suggested", "selected", "default_account_kind", "default_account_id", "discovered_at_ms", "discovery_expires_at_ms"};
    /**
     * Full projection for payment_captures. readCapture fetches each field by column name and
     * getColumnIndexOrThrow throws if a name is missing, so a new column has to be added here, in
     * onCreate, in onUpgrade and in captureValues.
     */
    public static final String[] paymentCaptureColumns = {"id", "owner_user_id", "source_package", "source_label", "notification_key", "content_fingerprint", "posted_at_ms", "captured_at_ms", "amount_exact", "currency", "merchant", "observed_last4", "display_excerpt", "parse_status", "lifecycle_status", "duplicate_of", "created_at_ms", "updated_at_ms", "submission_draft_json", "submission_idempotency_key", "submission_confirmation_fingerprint", "submission_description", "submission_reconciliation", "submission_reconciliation_json", "submission_stage", "last_safe_error_code", "last_attempt_at_ms", "submission_remember_merchant_category", "submission_verified_expense_category_id", "submission_frozen_account_name", "submission_frozen_category_name", "submission_frozen_currency", "confirmed", "confirmed_at_ms", "confirmed_operation_id", "confirmed_idempotency_key"};
    public static final String[] cardAliasColumns = {"owner_user_id", "source_package", "observed_last4", "account_kind", "account_id"};
    public static final String[] merchantRuleColumns = {"owner_user_id", "source_package", "normalized_merchant", "category_id", "updated_at_ms"};
    /**
     * Projection for discovery snapshots. It omits owner_user_id and discovery_expires_at_ms
     * because readNotificationSnapshot reads neither; the query filters on them instead.
     */
    public static final String[] snapshotColumns = {"source_package", "source_label", "notification_key", "posted_at_ms", "title", "text", "big_text", "text_lines_json", "sub_text", "summary_text", "captured_at_ms"};
    /**
     * Checked by requireCaptureId; the pattern text admits letters, digits, underscore and hyphen,
     * from 1 to 128 characters.
     */
    public static final Regex idPattern;
    /**
     * Pattern text of exactly four digits, the same shape the GLOB checks on observed_last4
     * require in payment_captures and card_aliases.
     */
    public static final Regex last4Pattern;
    /**
     * Used by validateSubmission on frozenCurrency; the pattern text admits 2 to 16 uppercase
     * letters or digits.
     */
    public static final Regex currencyPattern;
    /**
     * Holds asset and liability, the same two values the CHECK constraints allow for
     * default_account_kind and account_kind.
     */
    public static final Set accountKinds;
    /**
     * The pattern text covers ordinary whitespace plus the no-break space and the narrow no-break
     * space, so normalizeMerchant handles all three alike.
     */
    public static final Regex whitespacePattern;
    /**
     * Stages in which transitionLifecycle refuses to change a capture's lifecycle status; the set
     * is filled in the static initializer below.
     */
    public static final Set recoverableStages;
    /**
     * SQL fragment that keeps rows whose submission_stage is null or a known stage. It carries no
     * bind markers, since findStaleCaptureIds passes arguments only for its own placeholders. Rows
     * whose stored stage text is not recognised therefore drop out of staleness, backfill and
     * excerpt clearing.
     */
    public static final String stageFilterSql;

    /**
     * Both ids are validated before the database is opened, so malformed input throws
     * IllegalArgumentException instead of running a query. Returns null when the owner has no
     * capture with that id.
     */
    public final PaymentCapture getCapture(String ownerUserId, String captureId) {
        requireOwnerUserId(ownerUserId);
        requireCaptureId(captureId);
        SQLiteDatabase database = getReadableDatabase();
        return findCapture(database, ownerUserId, captureId);
    }

    /**
     * Looks a capture up by id alone, with no owner filter, and returns its owner_user_id, or null
     * when no row has that id.
     */
    public final String findCaptureOwner(String captureId) {
        requireCaptureId(captureId);
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("payment_captures", new String[]{"owner_user_id"}, "id = ?", new String[]{captureId}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every capture id of the owner, whatever its lifecycle status. No ORDER BY is given,
     * so callers must not rely on the order.
     */
    public final List listCaptureIds(String ownerUserId) {
        requireOwnerUserId(ownerUserId);
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("payment_captures", new String[]{"id"}, "owner_user_id = ?", new String[]{ownerUserId}, null, null, null);
        try {
            List ids = CollectionsKt.createListBuilder();
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return CollectionsKt.build(ids);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the owner's unexpired snapshots for one package, oldest posting first, with capture
     * time breaking ties. The expiry test is strict, so a snapshot expiring exactly at nowMs is
     * already hidden. This matches the <= test the purge methods use, e.g. expiry 1000 at nowMs
     * 1000 is neither listed nor kept after a purge.
     */
    public final List listDiscoverySnapshots(String ownerUserId, long nowMs, String packageName) {
        try {
            requireOwnerUserId(ownerUserId);
            requireBoundedText(packageName);
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query("discovery_notification_snapshots", snapshotColumns, "owner_user_id = ? AND source_package = ? AND discovery_expires_at_ms > ?", new String[]{ownerUserId, packageName, String.valueOf(nowMs)}, null, null, "posted_at_ms ASC, captured_at_ms ASC");
            try {
                List snapshots = CollectionsKt.createListBuilder();
                while (cursor.moveToNext()) {
                    snapshots.add(readNotificationSnapshot(cursor));
                }
                return CollectionsKt.build(snapshots);
            } finally {
                cursor.close();
            }
        } catch (Throwable thrown) {
            // Any failure leaves through sneakyThrow unchanged, including a JSONException from a
            // corrupt text_lines_json value, rather than being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes the owner's discovery state in one transaction. Every snapshot goes, and sources go
     * unless selected, so a chosen source and all payment captures survive.
     */
    public final void clearOwnerData(String ownerUserId) {
        requireOwnerUserId(ownerUserId);
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("capture_sources", "owner_user_id = ? AND selected = 0", new String[]{ownerUserId});
            database.delete("discovery_notification_snapshots", "owner_user_id = ?", new String[]{ownerUserId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one capture source inside a transaction, so the read of the existing row and the
     * replacing insert see the same state.
     */
    public final void upsertCaptureSource(CaptureSource source, boolean mergeExpiryOnly) {
        CaptureSource copy;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            CaptureSource existing = findCaptureSource(database, source.ownerUserId, source.packageName);
            if (existing != null) {
                // With mergeExpiryOnly the stored row is the base. It takes the incoming label and
                // discovery times, and suggested becomes true if either side had it, so a
                // rediscovery never clears an earlier suggestion.
                if (mergeExpiryOnly) {
                    copy = CaptureSource.copy$default(existing, source.label, existing.suggested || source.suggested, false, null, null, source.discoveredAtMs, source.discoveryExpiresAtMs, 235);
                } else {
                    // A full update takes the incoming source, but a null default account kind or
                    // id falls back to the stored value. Callers that omit the default account
                    // therefore keep the one already saved.
                    String defaultAccountKind = source.defaultAccountKind;
                    if (defaultAccountKind == null) {
                        defaultAccountKind = existing.defaultAccountKind;
                    }
                    String defaultAccountId = source.defaultAccountId;
                    if (defaultAccountId == null) {
                        defaultAccountId = existing.defaultAccountId;
                    }
                    copy = CaptureSource.copy$default(source, null, false, false, defaultAccountKind, defaultAccountId, 0L, 0L, 831);
                }
            } else {
                copy = source;
            }
            // With SQLiteDatabase.CONFLICT_REPLACE, the row keyed by owner and
            // package is deleted and written again in full, so the values must hold every column.
            database.insertWithOnConflict("capture_sources", null, captureSourceValues(copy), SQLiteDatabase.CONFLICT_REPLACE);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Matches on the four columns of the unique index payment_captures_exact_source_uq, so at most
     * one row can match and the limit of 1 only ends the scan early.
     */
    public static PaymentCapture findCaptureByFingerprint(SQLiteDatabase database, PaymentCapture capture) {
        Cursor cursor = database.query("payment_captures", paymentCaptureColumns, "owner_user_id = ? AND source_package = ? AND notification_key = ? AND content_fingerprint = ?", new String[]{capture.ownerUserId, capture.sourcePackage, capture.notificationKey, capture.contentFingerprint}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? readCapture(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes an open database so callers can run it inside their own transaction. The owner filter
     * stops one owner from reading another's capture by id.
     */
    public static PaymentCapture findCapture(SQLiteDatabase database, String ownerUserId, String captureId) {
        Cursor cursor = database.query("payment_captures", paymentCaptureColumns, "owner_user_id = ? AND id = ?", new String[]{ownerUserId, captureId}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? readCapture(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps one payment_captures row to a PaymentCapture. A SubmissionIntent is built only when
     * both draft json and idempotency key are stored, a pairing the table's CHECK enforces.
     * Merchant and display excerpt are redacted on every read. A parse or lifecycle name that
     * matches no enum entry throws IllegalArgumentException and fails the whole read.
     */
    public static PaymentCapture readCapture(Cursor cursor) {
        SubmissionIntent submissionIntent;
        String draftJson = getNullableString(cursor, "submission_draft_json");
        String idempotencyKey = getNullableString(cursor, "submission_idempotency_key");
        if (draftJson != null && idempotencyKey != null) {
            String confirmationFingerprint = getNullableString(cursor, "submission_confirmation_fingerprint");
            String description = getNullableString(cursor, "submission_description");
            int reconciliationIndex = cursor.getColumnIndexOrThrow("submission_reconciliation");
            Boolean reconciliation;
            if (cursor.isNull(reconciliationIndex)) {
                reconciliation = null;
            } else {
                // Only a stored 1 means true. The column's CHECK allows 0, 1 or null, and null is
                // read as false just below.
                reconciliation = cursor.getInt(reconciliationIndex) == 1;
            }
            boolean reconciliationRequired = reconciliation != null ? reconciliation.booleanValue() : false;
            String reconciliationJson = getNullableString(cursor, "submission_reconciliation_json");
            // stage holds the looked-up enum. rawStage keeps the stored text only when that lookup
            // yields UNKNOWN, so callers can still see stage text that is not recognised;
            // validateSubmission refuses any intent that carries it.
            SubmissionStage stage = StageLookup.findStage(getNullableString(cursor, "submission_stage"));
            String storedStage = getNullableString(cursor, "submission_stage");
            // The raw stage text is kept only when it does not name a known stage.
            String rawStage = storedStage == null || StageLookup.findStage(storedStage) != SubmissionStage.UNKNOWN ? null : storedStage;
            String lastSafeErrorCode = getNullableString(cursor, "last_safe_error_code");
            Long lastAttemptAtMs = getNullableLong(cursor, "last_attempt_at_ms");
            boolean rememberMerchantCategory = getBoolean(cursor, "submission_remember_merchant_category");
            String verifiedExpenseCategoryId = getNullableString(cursor, "submission_verified_expense_category_id");
            String frozenAccountName = getNullableString(cursor, "submission_frozen_account_name");
            String frozenCategoryName = getNullableString(cursor, "submission_frozen_category_name");
            String frozenCurrency = getNullableString(cursor, "submission_frozen_currency");
            String confirmedOperationId = getNullableString(cursor, "confirmed_operation_id");
            Long confirmedAtMs = getNullableLong(cursor, "confirmed_at_ms");
            submissionIntent = new SubmissionIntent(draftJson, idempotencyKey, confirmationFingerprint, description, reconciliationRequired, reconciliationJson, stage, rawStage, lastSafeErrorCode, lastAttemptAtMs, rememberMerchantCategory, verifiedExpenseCategoryId, frozenAccountName, frozenCategoryName, frozenCurrency, confirmedOperationId, confirmedAtMs);
        } else {
            submissionIntent = null;
        }
        // The merchant is redacted first, so merchantRuleKey below comes from the redacted text,
        // not from the stored column.
        String redactedMerchant = SensitiveTextRedactor.redactText(getNullableString(cursor, "merchant"));
        String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        String ownerUserId = cursor.getString(cursor.getColumnIndexOrThrow("owner_user_id"));
        String sourcePackage = cursor.getString(cursor.getColumnIndexOrThrow("source_package"));
        String sourceLabel = cursor.getString(cursor.getColumnIndexOrThrow("source_label"));
        String notificationKey = cursor.getString(cursor.getColumnIndexOrThrow("notification_key"));
        String contentFingerprint = cursor.getString(cursor.getColumnIndexOrThrow("content_fingerprint"));
        long postedAtMs = cursor.getLong(cursor.getColumnIndexOrThrow("posted_at_ms"));
        long capturedAtMs = cursor.getLong(cursor.getColumnIndexOrThrow("captured_at_ms"));
        String amountExact = getNullableString(cursor, "amount_exact");
        String currency = getNullableString(cursor, "currency");
        // merchantRuleKey is null when no merchant is stored and also when normalizeMerchant
        // reduces the merchant to nothing.
        String merchantRuleKey = redactedMerchant != null ? normalizeMerchant(redactedMerchant) : null;
        String observedLast4 = getNullableString(cursor, "observed_last4");
        String redactedExcerpt = SensitiveTextRedactor.redactText(cursor.getString(cursor.getColumnIndexOrThrow("display_excerpt")));
        // display_excerpt is NOT NULL in the schema, and a null from the redactor becomes an empty
        // string, so PaymentCapture never receives null here.
        String displayExcerpt = redactedExcerpt == null ? "" : redactedExcerpt;
        String parseStatusName = cursor.getString(cursor.getColumnIndexOrThrow("parse_status"));
        ParseStatus parseStatus = null;
        // Linear search over all parse statuses by wire name. A name outside the schema's CHECK
        // list cannot be stored, so a miss here throws rather than guessing.
        for (Object entry : ParseStatus.all()) {
            if (Intrinsics.areEqual(((ParseStatus) entry).wireName(), parseStatusName)) {
                parseStatus = (ParseStatus) entry;
                break;
            }
        }
        if (parseStatus == null) {
            throw new IllegalArgumentException("Unknown parse status");
        }
        String lifecycleStatusName = cursor.getString(cursor.getColumnIndexOrThrow("lifecycle_status"));
        LifecycleStatus lifecycleStatus = null;
        for (Object entry : LifecycleStatus.all()) {
            if (Intrinsics.areEqual(((LifecycleStatus) entry).wireName(), lifecycleStatusName)) {
                lifecycleStatus = (LifecycleStatus) entry;
                break;
            }
        }
        if (lifecycleStatus == null) {
            throw new IllegalArgumentException("Unknown lifecycle status");
        }
        String duplicateOf = getNullableString(cursor, "duplicate_of");
        long createdAtMs = cursor.getLong(cursor.getColumnIndexOrThrow("created_at_ms"));
        long updatedAtMs = cursor.getLong(cursor.getColumnIndexOrThrow("updated_at_ms"));
        // Flags rows whose stage lookup yields UNKNOWN; transitionLifecycle refuses to move such
        // captures.
        boolean hasUnknownStage = StageLookup.findStage(getNullableString(cursor, "submission_stage")) == SubmissionStage.UNKNOWN;
        CaptureReceipt confirmedReceipt = null;
        // A receipt is built only when the confirmed flag is 1 and both the time and the
        // idempotency key are stored. A confirmed row missing either gets no receipt, though its
        // submission may still carry confirmedAtMs.
        if (getBoolean(cursor, "confirmed")) {
            Long confirmedAtMs = getNullableLong(cursor, "confirmed_at_ms");
            String confirmedIdempotencyKey = getNullableString(cursor, "confirmed_idempotency_key");
            if (confirmedAtMs != null && confirmedIdempotencyKey != null) {
                String confirmedOperationId = getNullableString(cursor, "confirmed_operation_id");
                confirmedReceipt = new CaptureReceipt(confirmedAtMs.longValue(), confirmedOperationId, confirmedIdempotencyKey, true);
            }
        }
        return new PaymentCapture(id, ownerUserId, sourcePackage, sourceLabel, notificationKey, contentFingerprint, postedAtMs, capturedAtMs, amountExact, currency, redactedMerchant, merchantRuleKey, observedLast4, displayExcerpt, parseStatus, lifecycleStatus, duplicateOf, createdAtMs, updatedAtMs, submissionIntent, confirmedReceipt, hasUnknownStage);
    }

    /**
     * Returns ids of captures old enough to delete, for one owner, or for all owners when
     * ownerUserId is null. Arguments are appended in the order of the placeholders: optional
     * owner, pending name, pending cutoff, saved and ignored names, then the finished cutoff. With
     * nowMs 3,000,000,000 the pending cutoff is 408,000,000 and the finished cutoff 2,395,200,000,
     * so a keyless pending row created at 408,000,000 is stale and one created a millisecond later
     * is not.
     */
    public static List findStaleCaptureIds(SQLiteDatabase database, String ownerUserId, long nowMs) {
        // The owner clause ends in AND so it can sit in front of the stage filter; the empty
        // string searches across all owners.
        String ownerClause = ownerUserId == null ? "" : "owner_user_id = ? AND ";
        List args = CollectionsKt.createListBuilder();
        if (ownerUserId != null) {
            args.add(ownerUserId);
        }
        // Pending captures without a submission go after 30 days, saved or ignored ones 7 days after their last update.
        args.add(LifecycleStatus.PENDING.wireName());
        args.add(String.valueOf(nowMs - 2592000000L));
        args.add(LifecycleStatus.SAVED.wireName());
        args.add(LifecycleStatus.IGNORED.wireName());
        args.add(String.valueOf(nowMs - 604800000L));
        String[] selectionArgs = (String[]) CollectionsKt.build(args).toArray(new String[0]);
        // Pending rows that already hold a submission key are never selected, so a capture with a
        // draft under way does not age out by the pending rule.
        Cursor cursor = database.query("payment_captures", new String[]{"id"}, ownerClause + stageFilterSql + " AND ((lifecycle_status = ? AND submission_idempotency_key IS NULL AND created_at_ms <= ?) OR (lifecycle_status IN (?, ?) AND updated_at_ms <= ?))", selectionArgs, null, null, null);
        try {
            List ids = CollectionsKt.createListBuilder();
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return CollectionsKt.build(ids);
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs maintenance for all owners. Stale ids are found and passed to onStale before the
     * transaction opens, so the callback sees them before any row is removed. Inside the
     * transaction the list is worked out again, stored text is redacted again, excerpts of saved
     * and ignored rows are blanked, captures are deleted in batches, and expired snapshots and
     * unselected expired sources are removed. Staleness is judged against missingMetadataCutoffMs,
     * and expiry against nowMs.
     */
    public final MaintenanceResult purgeExpired(long nowMs, long missingMetadataCutoffMs, CaptureIdsSink onStale) {
        SQLiteDatabase database = getWritableDatabase();
        List staleIds = findStaleCaptureIds(database, null, missingMetadataCutoffMs);
        onStale.invoke(staleIds);
        database.beginTransaction();
        try {
            // A hash set gives constant-time membership tests for filtering the recomputed list
            // below.
            HashSet staleIdSet = new HashSet<>(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(staleIds, 12)));
            CollectionsKt.toCollection(staleIds, staleIdSet);
            // Only ids that were reported and are still stale inside the transaction are deleted.
            List current = findStaleCaptureIds(database, null, missingMetadataCutoffMs);
            ArrayList deleteIds = new ArrayList<>();
            ListIterator iterator = current.listIterator(0);
            while (iterator.hasNext()) {
                Object element = iterator.next();
                if (staleIdSet.contains((String) element)) {
                    deleteIds.add(element);
                }
            }
            // Redaction covers every capture row that passes the stage filter, not only those
            // about to be deleted, so any stored merchant or excerpt the redactor would now change
            // is rewritten.
            backfillNormalizedRows(database, null);
            ContentValues values = new ContentValues();
            values.put("display_excerpt", "");
            // Saved and ignored captures keep their parsed fields but lose the excerpt. The <> ''
            // test skips rows that are already blank, so they are not rewritten.
            database.update("payment_captures", values, "lifecycle_status IN (?, ?) AND display_excerpt <> '' AND " + stageFilterSql, new String[]{LifecycleStatus.SAVED.wireName(), LifecycleStatus.IGNORED.wireName()});
            // Deletion follows redaction and blanking in the same transaction, so an exception in
            // any step rolls back every change of this pass.
            deleteCapturesInBatches(database, deleteIds);
            database.delete("discovery_notification_snapshots", "discovery_expires_at_ms <= ?", new String[]{String.valueOf(nowMs)});
            // Selected sources are kept however old their discovery expiry is; only unselected
            // ones expire.
            int discoverySourcesRemoved = database.delete("capture_sources", "selected = 0 AND discovery_expires_at_ms <= ?", new String[]{String.valueOf(nowMs)});
            // setTransactionSuccessful comes after the last write. The return inside try still
            // runs endTransaction in finally, which commits.
            database.setTransactionSuccessful();
            return new MaintenanceResult(deleteIds, discoverySourcesRemoved);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the same steps as purgeExpired for a single owner, using nowMs both for staleness and
     * for expiry. The callback is a Kotlin Function1, and nothing is returned.
     */
    public final void purgeExpiredForOwner(String ownerUserId, long nowMs, Function1 onStale) {
        requireOwnerUserId(ownerUserId);
        SQLiteDatabase database = getWritableDatabase();
        List staleIds = findStaleCaptureIds(database, ownerUserId, nowMs);
        onStale.invoke(staleIds);
        database.beginTransaction();
        try {
            HashSet staleIdSet = new HashSet<>(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(staleIds, 12)));
            CollectionsKt.toCollection(staleIds, staleIdSet);
            // Only ids that were reported and are still stale inside the transaction are deleted.
            List current = findStaleCaptureIds(database, ownerUserId, nowMs);
            ArrayList deleteIds = new ArrayList<>();
            ListIterator iterator = current.listIterator(0);
            while (iterator.hasNext()) {
                Object element = iterator.next();
                if (staleIdSet.contains((String) element)) {
                    deleteIds.add(element);
                }
            }
            backfillNormalizedRows(database, ownerUserId);
            ContentValues values = new ContentValues();
            values.put("display_excerpt", "");
            database.update("payment_captures", values, "owner_user_id = ? AND lifecycle_status IN (?, ?) AND display_excerpt <> '' AND " + stageFilterSql, new String[]{ownerUserId, LifecycleStatus.SAVED.wireName(), LifecycleStatus.IGNORED.wireName()});
            deleteCapturesInBatches(database, deleteIds);
            database.delete("discovery_notification_snapshots", "owner_user_id = ? AND discovery_expires_at_ms <= ?", new String[]{ownerUserId, String.valueOf(nowMs)});
            database.delete("capture_sources", "owner_user_id = ? AND selected = 0 AND discovery_expires_at_ms <= ?", new String[]{ownerUserId, String.valueOf(nowMs)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes captures by id in groups of at most 500, one DELETE per group, which keeps each
     * statement's count of bound parameters bounded. With 1,201 ids, fullBatches is 2 and
     * partialBatch is 1, giving groups of 500, 500 and 201. An empty list builds no groups and
     * runs no statement.
     */
    public static void deleteCapturesInBatches(SQLiteDatabase database, ArrayList ids) {
        SlidingWindowKt.checkWindowSizeStep(500, 500);
        int size = ids.size();
        int fullBatches = size / 500;
        int partialBatch = size % 500 == 0 ? 0 : 1;
        ArrayList batches = new ArrayList<>(fullBatches + partialBatch);
        // The start >= 0 test ends the loop if adding 500 ever overflows the int.
        for (int start = 0; start >= 0 && start < size; start += 500) {
            int count = size - start;
            if (500 <= count) {
                count = 500;
            }
            ArrayList batch = new ArrayList<>(count);
            for (int offset = 0; offset < count; offset++) {
                batch.add(ids.get(offset + start));
            }
            batches.add(batch);
        }
        Iterator it = batches.iterator();
        while (it.hasNext()) {
            List batch = (List) it.next();
            // The batch itself is the argument array, so the IN list must hold exactly one
            // placeholder for each id in the batch.
            database.delete("payment_captures", "id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new SqlPlaceholder(8)) + ")", (String[]) batch.toArray(new String[0]));
        }
    }

    /**
     * Applies SensitiveTextRedactor again to text already stored, for one owner or for all when
     * ownerUserId is null. Rows are copied into memory and updated only after each cursor is
     * closed, so no update runs while a cursor over the same table is open. Capture rows are
     * rewritten only when redaction changed something; every snapshot row is rewritten.
     */
    public static void backfillNormalizedRows(SQLiteDatabase database, String ownerUserId) {
        try {
            String ownerSelection = ownerUserId != null ? "owner_user_id = ?" : null;
            String[] ownerArgs = ownerUserId != null ? new String[]{ownerUserId} : null;
            ArrayList captureRows = new ArrayList<>();
            // Captures with unrecognised stage text are left out by stageFilterSql, so their
            // stored text stays as it is. The snapshot query below has no such filter.
            Cursor cursor = database.query("payment_captures", new String[]{"id", "merchant", "display_excerpt"}, ownerSelection != null ? ownerSelection + " AND " + stageFilterSql : stageFilterSql, ownerArgs, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String merchant = getNullableString(cursor, "merchant");
                    String displayExcerpt = cursor.getString(cursor.getColumnIndexOrThrow("display_excerpt"));
                    captureRows.add(new CaptureSensitiveText(id, merchant, displayExcerpt));
                }
            } finally {
                cursor.close();
            }
            Iterator it = captureRows.iterator();
            while (it.hasNext()) {
                CaptureSensitiveText row = (CaptureSensitiveText) it.next();
                String safeMerchant = SensitiveTextRedactor.redactText(row.merchant);
                String safeExcerpt = SensitiveTextRedactor.redactText(row.displayExcerpt);
                // The redactor may return null, but display_excerpt is NOT NULL, so null becomes
                // an empty string. A stored empty excerpt then compares equal and its update is
                // skipped.
                if (safeExcerpt == null) {
                    safeExcerpt = "";
                }
                // Rows whose merchant and excerpt are unchanged after redaction are skipped. A
                // merchant that redacts to null is written as SQL NULL below.
                if (Intrinsics.areEqual(safeMerchant, row.merchant) && safeExcerpt.equals(row.displayExcerpt)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                if (safeMerchant == null) {
                    values.putNull("merchant");
                } else {
                    values.put("merchant", safeMerchant);
                }
                values.put("display_excerpt", safeExcerpt);
                database.update("payment_captures", values, "id = ?", new String[]{row.captureId});
            }
            ArrayList snapshotRows = new ArrayList<>();
            Cursor snapshotCursor = database.query("discovery_notification_snapshots", new String[]{"owner_user_id", "source_package", "notification_key", "source_label", "title", "text", "big_text", "text_lines_json", "sub_text", "summary_text"}, ownerSelection, ownerArgs, null, null, null);
            try {
                while (snapshotCursor.moveToNext()) {
                    String snapshotOwner = snapshotCursor.getString(snapshotCursor.getColumnIndexOrThrow("owner_user_id"));
                    String sourcePackage = snapshotCursor.getString(snapshotCursor.getColumnIndexOrThrow("source_package"));
                    String notificationKey = snapshotCursor.getString(snapshotCursor.getColumnIndexOrThrow("notification_key"));
                    String sourceLabel = snapshotCursor.getString(snapshotCursor.getColumnIndexOrThrow("source_label"));
                    String title = getNullableString(snapshotCursor, "title");
                    String text = getNullableString(snapshotCursor, "text");
                    String bigText = getNullableString(snapshotCursor, "big_text");
                    String textLinesJson = snapshotCursor.getString(snapshotCursor.getColumnIndexOrThrow("text_lines_json"));
                    String subText = getNullableString(snapshotCursor, "sub_text");
                    String summaryText = getNullableString(snapshotCursor, "summary_text");
                    snapshotRows.add(new SnapshotSensitiveText(snapshotOwner, sourcePackage, notificationKey, sourceLabel, title, text, bigText, textLinesJson, subText, summaryText));
                }
            } finally {
                snapshotCursor.close();
            }
            Iterator snapshotIt = snapshotRows.iterator();
            while (snapshotIt.hasNext()) {
                SnapshotSensitiveText snapshotRow = (SnapshotSensitiveText) snapshotIt.next();
                List lines;
                try {
                    // The stored lines are read back one string per array element, so they go
                    // through redactPayload with the other text fields.
                    JSONArray array = new JSONArray(snapshotRow.textLinesJson);
                    List lineList = CollectionsKt.createListBuilder();
                    int length = array.length();
                    for (int index = 0; index < length; index++) {
                        lineList.add(array.getString(index));
                    }
                    lines = CollectionsKt.build(lineList);
                } catch (RuntimeException | JSONException e) {
                    lines = EmptyList.INSTANCE;
                }
                // Only the label and the text fields of the redacted payload are written back, so
                // the posted time of 0 and the two false flags never reach the table.
                NotificationPayload safePayload = SensitiveTextRedactor.redactPayload(new NotificationPayload(snapshotRow.sourcePackage, snapshotRow.sourceLabel, snapshotRow.notificationKey, 0L, snapshotRow.title, snapshotRow.text, snapshotRow.bigText, lines, snapshotRow.subText, snapshotRow.summaryText, false, false));
                ContentValues snapshotValues = new ContentValues();
                snapshotValues.put("source_label", safePayload.sourceLabel);
                if (safePayload.title == null) {
                    snapshotValues.putNull("title");
                } else {
                    snapshotValues.put("title", safePayload.title);
                }
                if (safePayload.text == null) {
                    snapshotValues.putNull("text");
                } else {
                    snapshotValues.put("text", safePayload.text);
                }
                if (safePayload.bigText == null) {
                    snapshotValues.putNull("big_text");
                } else {
                    snapshotValues.put("big_text", safePayload.bigText);
                }
                // Lines are written back as a JSON array, replacing the old column value even when
                // redaction changed nothing.
                snapshotValues.put("text_lines_json", new JSONArray(safePayload.textLines).toString());
                if (safePayload.subText == null) {
                    snapshotValues.putNull("sub_text");
                } else {
                    snapshotValues.put("sub_text", safePayload.subText);
                }
                if (safePayload.summaryText == null) {
                    snapshotValues.putNull("summary_text");
                } else {
                    snapshotValues.put("summary_text", safePayload.summaryText);
                }
                // These three columns are the table's primary key, so each update reaches exactly
                // the row it was read from.
                database.update("discovery_notification_snapshots", snapshotValues, "owner_user_id = ? AND source_package = ? AND notification_key = ?", new String[]{snapshotRow.ownerUserId, snapshotRow.sourcePackage, snapshotRow.notificationKey});
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Moves a pending capture to saved or ignored and wipes its submission draft and excerpt. It
     * reads the row first to decide, then repeats the key conditions in the UPDATE, so a row that
     * changed in between is not moved. Returns true when the capture is already in the target
     * state or exactly one row was updated, and false otherwise.
     */
    public final boolean transitionLifecycle(String ownerUserId, String captureId, LifecycleStatus to, long updatedAtMs, boolean allowExclusiveDraftRecovery, boolean requireExclusiveDraftRecovery) {
        requireOwnerUserId(ownerUserId);
        requireCaptureId(captureId);
        LifecycleStatus pending = LifecycleStatus.PENDING;
        // PENDING is the starting state and never a target, and an exclusive draft recovery may
        // only end in IGNORED; breaking either rule throws rather than returning false.
        if (to == pending) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (requireExclusiveDraftRecovery && to != LifecycleStatus.IGNORED) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        SQLiteDatabase database = getReadableDatabase();
        PaymentCapture capture = findCapture(database, ownerUserId, captureId);
        // A missing capture, or one whose stage text is not recognised, is refused without any
        // write.
        if (capture == null || capture.journalBlocked) {
            return false;
        }
        SubmissionIntent submission = capture.submissionIntent;
        SubmissionStage stage = submission != null ? submission.stage : null;
        if (CollectionsKt.contains(recoverableStages, stage)) {
            return false;
        }
        LifecycleStatus current = capture.lifecycleStatus;
        // A repeated transition counts as success without a write, so calling again with the same
        // target reports true.
        if (current == to) {
            return true;
        }
        // Saved and ignored are final: once a capture has left pending it cannot switch to the
        // other state.
        if (current != pending) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("lifecycle_status", to.wireName());
        // Blanking the excerpt and every submission column leaves only the parsed summary.
        // submission_remember_merchant_category is NOT NULL, so it is reset to 0 rather than null.
        values.put("display_excerpt", "");
        values.put("updated_at_ms", Long.valueOf(updatedAtMs));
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
        // draftClause limits which captures may move. With requireExclusiveDraftRecovery only
        // those holding a submission key can move, a plain ignore only those without one, and a
        // save or a permitted recovery either kind. E.g. ignoring a capture that holds a draft
        // with both flags false updates no row and returns false.
        String draftClause = "";
        if (requireExclusiveDraftRecovery) {
            draftClause = " AND submission_idempotency_key IS NOT NULL";
        } else if (to == LifecycleStatus.IGNORED && !allowExclusiveDraftRecovery) {
            draftClause = " AND submission_idempotency_key IS NULL";
        }
        // confirmed = 0 and the stage list keep confirmed or in-flight submissions where they are,
        // even if the row changed after the read above.
        int updated = getWritableDatabase().update("payment_captures", values, "owner_user_id = ? AND id = ? AND lifecycle_status = ?" + draftClause + " AND confirmed = 0 AND (submission_stage IS NULL OR submission_stage IN ('drafted', 'preview_ready', 'reconciliation_required'))", new String[]{ownerUserId, captureId, pending.wireName()});
        return updated == 1;
    }

    /**
     * Finds an earlier capture of the same payment reported by a different app. It must have the
     * same owner, the same exact amount and currency, a posting time within the window, and
     * compatible card digits and merchant. Among at most 50 candidates the closest posting time
     * wins, then the earliest created. Returns null when this capture has no amount or no
     * currency, since those are the match keys.
     */
    public static String findMatchingCaptureId(SQLiteDatabase database, PaymentCapture capture) {
        String amountExact = capture.amountExact;
        String merchant = capture.merchant;
        long postedAtMs = capture.postedAtMs;
        if (amountExact == null) {
            return null;
        }
        String currency = capture.currency;
        if (currency == null) {
            return null;
        }
        // Candidates come from other sources and were posted within five minutes of this capture.
        String[] selectionArgs = {capture.ownerUserId, capture.sourcePackage, amountExact, currency, String.valueOf(postedAtMs - 300000L), String.valueOf(300000L + postedAtMs)};
        // The BETWEEN bounds are inclusive, so a gap of exactly 300,000 ms still qualifies.
        // postedAtMs is a long, so the ORDER BY distance is a numeric expression.
        Cursor cursor = database.query("payment_captures", new String[]{"id", "observed_last4", "merchant", "posted_at_ms"}, "owner_user_id = ? AND source_package <> ? AND amount_exact = ? AND currency = ? AND posted_at_ms BETWEEN ? AND ?", selectionArgs, null, null, "ABS(posted_at_ms - " + postedAtMs + ") ASC, created_at_ms ASC", "50");
        try {
            while (cursor.moveToNext()) {
                String candidateLast4 = getNullableString(cursor, "observed_last4");
                // Card digits rule a candidate out only when both sides have them and they differ;
                // e.g. 1234 against a capture with no digits is still a candidate.
                if (candidateLast4 != null && capture.observedLast4 != null && !candidateLast4.equals(capture.observedLast4)) {
                    continue;
                }
                String candidateMerchant = getNullableString(cursor, "merchant");
                // A missing merchant on either side counts as agreement. Otherwise both merchants
                // go through normalizeMerchant before comparing, so letter case does not matter.
                if (candidateMerchant == null || merchant == null || Intrinsics.areEqual(normalizeMerchant(candidateMerchant), normalizeMerchant(merchant))) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("id"));
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Throws IllegalArgumentException when idPattern rejects the id; the public methods keyed by
     * capture id call this before querying.
     */
    public static void requireCaptureId(String captureId) {
        if (!idPattern.matches(captureId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Owner ids are capped at 200 characters. getCapture, listCaptureIds, clearOwnerData, the
     * per-owner purge, transitionLifecycle and getCaptureSource all call this before opening the
     * database.
     */
    public static void requireOwnerUserId(String ownerUserId) {
        if (StringsKt.isBlank(ownerUserId) || ownerUserId.length() > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override
    public final void onConfigure(SQLiteDatabase database) {
        super.onConfigure(database);
        database.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // enabled = 0 OR selected = 1 means a source can be enabled only once it is selected. The
        // default account kind and id are stored together or not at all.
        database.execSQL("CREATE TABLE capture_sources (\n    owner_user_id TEXT NOT NULL,\n    source_package TEXT NOT NULL,\n    source_label TEXT NOT NULL,\n    enabled INTEGER NOT NULL DEFAULT 0,\n    suggested INTEGER NOT NULL DEFAULT 0,\n    selected INTEGER NOT NULL DEFAULT 0,\n    default_account_kind TEXT,\n    default_account_id TEXT,\n    discovered_at_ms INTEGER NOT NULL,\n    discovery_expires_at_ms INTEGER NOT NULL,\n    PRIMARY KEY (owner_user_id, source_package),\n    CHECK (enabled IN (0, 1)),\n    CHECK (suggested IN (0, 1)),\n    CHECK (selected IN (0, 1)),\n    CHECK (enabled = 0 OR selected = 1),\n    CHECK (\n        (default_account_kind IS NULL AND default_account_id IS NULL) OR\n        (\n            default_account_kind IS NOT NULL AND\n            default_account_id IS NOT NULL AND\n            default_account_kind IN ('asset', 'liability') AND\n            length(default_account_id) > 0\n        )\n    )\n)");
        // The last CHECK ties draft json and idempotency key together, which readCapture relies on
        // when deciding whether a submission exists.
        database.execSQL("CREATE TABLE payment_captures (\n    id TEXT PRIMARY KEY NOT NULL,\n    owner_user_id TEXT NOT NULL,\n    source_package TEXT NOT NULL,\n    source_label TEXT NOT NULL,\n    notification_key TEXT NOT NULL,\n    content_fingerprint TEXT NOT NULL,\n    posted_at_ms INTEGER NOT NULL,\n    captured_at_ms INTEGER NOT NULL,\n    amount_exact TEXT,\n    currency TEXT,\n    merchant TEXT,\n    observed_last4 TEXT,\n    display_excerpt TEXT NOT NULL,\n    parse_status TEXT NOT NULL,\n    lifecycle_status TEXT NOT NULL,\n    duplicate_of TEXT,\n    created_at_ms INTEGER NOT NULL,\n    updated_at_ms INTEGER NOT NULL,\n    submission_draft_json TEXT,\n    submission_idempotency_key TEXT,\n    submission_confirmation_fingerprint TEXT,\n    submission_description TEXT,\n    submission_reconciliation INTEGER,\n    submission_reconciliation_json TEXT,\n    submission_stage TEXT,\n    last_safe_error_code TEXT,\n    last_attempt_at_ms INTEGER,\n    submission_remember_merchant_category INTEGER NOT NULL DEFAULT 0,\n    submission_verified_expense_category_id TEXT,\n    submission_frozen_account_name TEXT,\n    submission_frozen_category_name TEXT,\n    submission_frozen_currency TEXT,\n    confirmed INTEGER NOT NULL DEFAULT 0,\n    confirmed_at_ms INTEGER,\n    confirmed_operation_id TEXT,\n    confirmed_idempotency_key TEXT,\n    CHECK (parse_status IN ('parsed', 'needs_review', 'rejected')),\n    CHECK (lifecycle_status IN ('pending', 'saved', 'ignored')),\n    CHECK (\n        observed_last4 IS NULL OR\n        observed_last4 GLOB '[0-9][0-9][0-9][0-9]'\n    ),\n    CHECK (submission_reconciliation IS NULL OR submission_reconciliation IN (0, 1)),\n    CHECK (submission_remember_merchant_category IN (0, 1)),\n    CHECK (confirmed IN (0, 1)),\n    CHECK (\n        (submission_draft_json IS NULL AND submission_idempotency_key IS NULL) OR\n        (submission_draft_json IS NOT NULL AND submission_idempotency_key IS NOT NULL)\n    )\n)");
        // One notification key can hold several captures for the same owner and source only when
        // their content fingerprints differ.
        database.execSQL("CREATE UNIQUE INDEX payment_captures_exact_source_uq\nON payment_captures (\n    owner_user_id,\n    source_package,\n    notification_key,\n    content_fingerprint\n)");
        // Serves per-owner listings by lifecycle status, newest postings first.
        database.execSQL("CREATE INDEX payment_captures_owner_status_time_idx\nON payment_captures (owner_user_id, lifecycle_status, posted_at_ms DESC)");
        database.execSQL("CREATE TABLE card_aliases (\n    owner_user_id TEXT NOT NULL,\n    source_package TEXT NOT NULL,\n    observed_last4 TEXT NOT NULL,\n    account_kind TEXT NOT NULL,\n    account_id TEXT NOT NULL,\n    PRIMARY KEY (owner_user_id, source_package, observed_last4),\n    CHECK (length(observed_last4) = 4),\n    CHECK (observed_last4 GLOB '[0-9][0-9][0-9][0-9]'),\n    CHECK (account_kind IN ('asset', 'liability'))\n)");
        // IF NOT EXISTS is needed because onUpgrade runs the same statement on older databases.
        database.execSQL("CREATE TABLE IF NOT EXISTS merchant_category_rules (\n    owner_user_id TEXT NOT NULL,\n    source_package TEXT NOT NULL,\n    normalized_merchant TEXT NOT NULL,\n    category_id TEXT NOT NULL,\n    updated_at_ms INTEGER NOT NULL,\n    PRIMARY KEY (owner_user_id, source_package, normalized_merchant),\n    CHECK (length(normalized_merchant) BETWEEN 1 AND 512),\n    CHECK (length(category_id) BETWEEN 1 AND 200)\n)");
        // The primary key allows one row per notification key for each owner and package.
        database.execSQL("CREATE TABLE discovery_notification_snapshots (\n    owner_user_id TEXT NOT NULL,\n    source_package TEXT NOT NULL,\n    source_label TEXT NOT NULL,\n    notification_key TEXT NOT NULL,\n    posted_at_ms INTEGER NOT NULL,\n    title TEXT,\n    text TEXT,\n    big_text TEXT,\n    text_lines_json TEXT NOT NULL,\n    sub_text TEXT,\n    summary_text TEXT,\n    discovery_expires_at_ms INTEGER NOT NULL,\n    captured_at_ms INTEGER NOT NULL,\n    PRIMARY KEY (owner_user_id, source_package, notification_key)\n)");
        database.execSQL("CREATE INDEX discovery_snapshots_owner_package_time_idx\nON discovery_notification_snapshots (\n    owner_user_id,\n    source_package,\n    posted_at_ms ASC\n)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 2 && newVersion >= 2) {
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN submission_stage TEXT");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN last_safe_error_code TEXT");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN last_attempt_at_ms INTEGER");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN submission_remember_merchant_category INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN submission_verified_expense_category_id TEXT");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN submission_frozen_account_name TEXT");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN submission_frozen_category_name TEXT");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN submission_frozen_currency TEXT");
            // New NOT NULL columns carry a DEFAULT so that ALTER TABLE can fill them for existing
            // rows.
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN confirmed INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN confirmed_at_ms INTEGER");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN confirmed_operation_id TEXT");
            database.execSQL("ALTER TABLE payment_captures ADD COLUMN confirmed_idempotency_key TEXT");
            // Stage for old rows: no draft gives NULL; reconciliation 1 with a fingerprint gives
            // RECONCILIATION_REQUIRED; a fingerprint alone gives PREVIEW_READY; any other draft
            // gives DRAFTED. E.g. a draft with a fingerprint and reconciliation 0 becomes
            // PREVIEW_READY.
            database.execSQL(StringsKt.trimIndent("\n                UPDATE payment_captures\n                SET submission_stage = CASE\n                    WHEN submission_draft_json IS NULL THEN NULL\n                    WHEN submission_reconciliation = 1\n                         AND submission_confirmation_fingerprint IS NOT NULL\n                        THEN '" + SubmissionStage.RECONCILIATION_REQUIRED.wireName() + "'\n                    WHEN submission_confirmation_fingerprint IS NOT NULL\n                        THEN '" + SubmissionStage.PREVIEW_READY.wireName() + "'\n                    ELSE '" + SubmissionStage.DRAFTED.wireName() + "'\n                END\n                "));
            database.execSQL("CREATE TABLE IF NOT EXISTS merchant_category_rules (\n    owner_user_id TEXT NOT NULL,\n    source_package TEXT NOT NULL,\n    normalized_merchant TEXT NOT NULL,\n    category_id TEXT NOT NULL,\n    updated_at_ms INTEGER NOT NULL,\n    PRIMARY KEY (owner_user_id, source_package, normalized_merchant),\n    CHECK (length(normalized_merchant) BETWEEN 1 AND 512),\n    CHECK (length(category_id) BETWEEN 1 AND 200)\n)");
            // The backfill must come after the stage column is added, since its query filters on
            // submission_stage through stageFilterSql.
            backfillNormalizedRows(database, null);
        }
    }

    /**
     * Validates the owner and a package name of at most 255 characters, then returns the stored
     * source or null.
     */
    public final CaptureSource getCaptureSource(String ownerUserId, String packageName) {
        requireOwnerUserId(ownerUserId);
        requireBoundedText(packageName);
        SQLiteDatabase database = getReadableDatabase();
        return findCaptureSource(database, ownerUserId, packageName);
    }

    public PaymentCaptureDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The version goes straight to SQLiteOpenHelper; opening an older file with a version of 2
        // or more is what makes onUpgrade add the newer columns.
        super(context, name, factory, version);
    }

    static {
        // Holds UNKNOWN, the two uncertain stages, DEFINITIVE_CLEANUP_PENDING and
        // CONFIRMED_LOCAL_FINALIZE_PENDING, so transitionLifecycle leaves a capture in any of them
        // untouched.
        recoverableStages = ArraysKt.toSet(new SubmissionStage[]{SubmissionStage.UNKNOWN, SubmissionStage.PREVIEW_UNCERTAIN, SubmissionStage.CONFIRMATION_UNCERTAIN, SubmissionStage.DEFINITIVE_CLEANUP_PENDING, SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING});
        // Every stage except UNKNOWN goes into stageFilterSql, so the fragment lists exactly the
        // stages the code recognises by name.
        ArrayList stages = new ArrayList<>();
        for (Object element : SubmissionStage.all()) {
            if ((SubmissionStage) element != SubmissionStage.UNKNOWN) {
                stages.add(element);
            }
        }
        stageFilterSql = "(submission_stage IS NULL OR submission_stage IN (" + CollectionsKt.joinToString(stages, ",", "", "", -1, "...", new SqlPlaceholder(7)) + "))";
        last4Pattern = new Regex("[0-9]{4}");
        idPattern = new Regex("[A-Za-z0-9_-]{1,128}");
        accountKinds = ArraysKt.toSet(new String[]{"asset", "liability"});
        currencyPattern = new Regex("[A-Z0-9]{2,16}");
        whitespacePattern = new Regex("[\\s\\u00a0\\u202f]+");
    }

    /**
     * Returns the smallest value of the column over the selected rows, or null when no row matches
     * or every value is null, since SQL MIN yields NULL then. The column name is spliced into the
     * SQL, so it must be a name supplied by this code.
     */
    public static Long queryMin(SQLiteDatabase database, String table, String column, String selection, String[] selectionArgs) {
        Cursor cursor = database.query(table, new String[]{"MIN(" + column + ")"}, selection, selectionArgs, null, null, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getNullableString(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the projection lacks the
        // column, so a projection missing a name read here fails at once.
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    public static Long getNullableLong(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        // Boxing lets SQL NULL reach callers as null instead of 0, e.g. last_attempt_at_ms before
        // any attempt.
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(columnIndex));
    }

    public static boolean getBoolean(Cursor cursor, String column) {
        // Only a stored 1 reads as true; 0 and any other integer read as false.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) == 1;
    }

    public static CaptureSource readCaptureSource(Cursor cursor) {
        // Fields are returned as stored with no redaction, unlike snapshot labels, which go
        // through redactPayload.
        String ownerUserId = cursor.getString(cursor.getColumnIndexOrThrow("owner_user_id"));
        String sourcePackage = cursor.getString(cursor.getColumnIndexOrThrow("source_package"));
        String sourceLabel = cursor.getString(cursor.getColumnIndexOrThrow("source_label"));
        return new CaptureSource(ownerUserId, sourcePackage, sourceLabel, getBoolean(cursor, "enabled"), getBoolean(cursor, "suggested"), getBoolean(cursor, "selected"), getNullableString(cursor, "default_account_kind"), getNullableString(cursor, "default_account_id"), cursor.getLong(cursor.getColumnIndexOrThrow("discovered_at_ms")), cursor.getLong(cursor.getColumnIndexOrThrow("discovery_expires_at_ms")));
    }

    public static CardAlias readCardAlias(Cursor cursor) {
        // Needs a projection containing all five card_aliases columns, such as cardAliasColumns.
        String ownerUserId = cursor.getString(cursor.getColumnIndexOrThrow("owner_user_id"));
        String sourcePackage = cursor.getString(cursor.getColumnIndexOrThrow("source_package"));
        String observedLast4 = cursor.getString(cursor.getColumnIndexOrThrow("observed_last4"));
        String accountKind = cursor.getString(cursor.getColumnIndexOrThrow("account_kind"));
        String accountId = cursor.getString(cursor.getColumnIndexOrThrow("account_id"));
        return new CardAlias(ownerUserId, sourcePackage, observedLast4, accountKind, accountId);
    }

    public static void requireBoundedText(String value) {
        // Package names are capped at 255 characters; listDiscoverySnapshots and getCaptureSource
        // check this before querying.
        if (StringsKt.isBlank(value) || value.length() > 255) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    public static ContentValues captureSourceValues(CaptureSource source) {
        // Every capture_sources column is written, nulls included, because the replace in
        // upsertCaptureSource rewrites the whole row. Booleans become 0 or 1 to satisfy the
        // CHECKs.
        ContentValues values = new ContentValues();
        values.put("owner_user_id", source.ownerUserId);
        values.put("source_package", source.packageName);
        values.put("source_label", source.label);
        values.put("enabled", Integer.valueOf(source.enabled ? 1 : 0));
        values.put("suggested", Integer.valueOf(source.suggested ? 1 : 0));
        values.put("selected", Integer.valueOf(source.selected ? 1 : 0));
        if (source.defaultAccountKind == null) {
            values.putNull("default_account_kind");
        } else {
            values.put("default_account_kind", source.defaultAccountKind);
        }
        if (source.defaultAccountId == null) {
            values.putNull("default_account_id");
        } else {
            values.put("default_account_id", source.defaultAccountId);
        }
        values.put("discovered_at_ms", Long.valueOf(source.discoveredAtMs));
        values.put("discovery_expires_at_ms", Long.valueOf(source.discoveryExpiresAtMs));
        return values;
    }

    public static ContentValues captureValues(PaymentCapture capture) {
        // Builds a complete payment_captures row. A null submission writes NULL to every
        // submission column and 0 to the remember flag. Text is written as given; redaction
        // happens only when rows are read or backfilled.
        ContentValues values = new ContentValues();
        CaptureReceipt receipt = capture.successReceipt;
        SubmissionIntent submission = capture.submissionIntent;
        values.put("id", capture.id);
        values.put("owner_user_id", capture.ownerUserId);
        values.put("source_package", capture.sourcePackage);
        values.put("source_label", capture.sourceLabel);
        values.put("notification_key", capture.notificationKey);
        values.put("content_fingerprint", capture.contentFingerprint);
        values.put("posted_at_ms", Long.valueOf(capture.postedAtMs));
        values.put("captured_at_ms", Long.valueOf(capture.capturedAtMs));
        if (capture.amountExact == null) {
            values.putNull("amount_exact");
        } else {
            values.put("amount_exact", capture.amountExact);
        }
        if (capture.currency == null) {
            values.putNull("currency");
        } else {
            values.put("currency", capture.currency);
        }
        if (capture.merchant == null) {
            values.putNull("merchant");
        } else {
            values.put("merchant", capture.merchant);
        }
        if (capture.observedLast4 == null) {
            values.putNull("observed_last4");
        } else {
            values.put("observed_last4", capture.observedLast4);
        }
        values.put("display_excerpt", capture.displayExcerpt);
        values.put("parse_status", capture.parseStatus.wireName());
        values.put("lifecycle_status", capture.lifecycleStatus.wireName());
        if (capture.duplicateOf == null) {
            values.putNull("duplicate_of");
        } else {
            values.put("duplicate_of", capture.duplicateOf);
        }
        values.put("created_at_ms", Long.valueOf(capture.createdAtMs));
        values.put("updated_at_ms", Long.valueOf(capture.updatedAtMs));
        String draftJson = submission != null ? submission.draftJson : null;
        if (draftJson == null) {
            values.putNull("submission_draft_json");
        } else {
            values.put("submission_draft_json", draftJson);
        }
        String idempotencyKey = submission != null ? submission.idempotencyKey : null;
        if (idempotencyKey == null) {
            values.putNull("submission_idempotency_key");
        } else {
            values.put("submission_idempotency_key", idempotencyKey);
        }
        String confirmationFingerprint = submission != null ? submission.confirmationFingerprint : null;
        if (confirmationFingerprint == null) {
            values.putNull("submission_confirmation_fingerprint");
        } else {
            values.put("submission_confirmation_fingerprint", confirmationFingerprint);
        }
        String description = submission != null ? submission.description : null;
        if (description == null) {
            values.putNull("submission_description");
        } else {
            values.put("submission_description", description);
        }
        // Stored as 0 or 1 when there is a submission and as NULL otherwise; readCapture turns
        // NULL back into false.
        Boolean reconciliationRequired = submission != null ? Boolean.valueOf(submission.reconciliation) : null;
        if (reconciliationRequired == null) {
            values.putNull("submission_reconciliation");
        } else {
            values.put("submission_reconciliation", Integer.valueOf(reconciliationRequired.booleanValue() ? 1 : 0));
        }
        String reconciliationJson = submission != null ? submission.reconciliationJson : null;
        if (reconciliationJson == null) {
            values.putNull("submission_reconciliation_json");
        } else {
            values.put("submission_reconciliation_json", reconciliationJson);
        }
        // Only the stage enum is written, so a submission's rawStage text is never stored from
        // here.
        String stageWire = submission != null && submission.stage != null ? submission.stage.wireName() : null;
        if (stageWire == null) {
            values.putNull("submission_stage");
        } else {
            values.put("submission_stage", stageWire);
        }
        String lastSafeErrorCode = submission != null ? submission.lastSafeErrorCode : null;
        if (lastSafeErrorCode == null) {
            values.putNull("last_safe_error_code");
        } else {
            values.put("last_safe_error_code", lastSafeErrorCode);
        }
        Long lastAttemptAtMs = submission != null ? submission.lastAttemptAtMs : null;
        if (lastAttemptAtMs == null) {
            values.putNull("last_attempt_at_ms");
        } else {
            values.put("last_attempt_at_ms", lastAttemptAtMs);
        }
        values.put("submission_remember_merchant_category", Integer.valueOf(submission != null && submission.rememberMerchantCategory ? 1 : 0));
        String verifiedExpenseCategoryId = submission != null ? submission.verifiedExpenseCategoryId : null;
        if (verifiedExpenseCategoryId == null) {
            values.putNull("submission_verified_expense_category_id");
        } else {
            values.put("submission_verified_expense_category_id", verifiedExpenseCategoryId);
        }
        String accountName = submission != null ? submission.frozenAccountName : null;
        if (accountName == null) {
            values.putNull("submission_frozen_account_name");
        } else {
            values.put("submission_frozen_account_name", accountName);
        }
        String categoryName = submission != null ? submission.frozenCategoryName : null;
        if (categoryName == null) {
            values.putNull("submission_frozen_category_name");
        } else {
            values.put("submission_frozen_category_name", categoryName);
        }
        String currency = submission != null ? submission.frozenCurrency : null;
        if (currency == null) {
            values.putNull("submission_frozen_currency");
        } else {
            values.put("submission_frozen_currency", currency);
        }
        // Confirmation data prefers the receipt and falls back to the submission. E.g. with no
        // receipt and a submission whose confirmedAtMs is 5000, the row gets confirmed 1,
        // confirmed_at_ms 5000 and the submission's idempotency key as its confirmed key. With no
        // receipt and no confirmedAtMs it gets confirmed 0 and a null key.
        Long confirmedAtMs;
        if (receipt != null) {
            confirmedAtMs = Long.valueOf(receipt.confirmedAtMs);
        } else if (submission != null) {
            confirmedAtMs = submission.confirmedAtMs;
        } else {
            confirmedAtMs = null;
        }
        String operationId;
        // A receipt without an operation id takes the submission's confirmedOperationId instead.
        if (receipt == null || (operationId = receipt.operationId) == null) {
            operationId = submission != null ? submission.confirmedOperationId : null;
        }
        String confirmedIdempotencyKey = null;
        if (receipt != null) {
            confirmedIdempotencyKey = receipt.idempotencyKey;
        } else if (confirmedAtMs != null && submission != null) {
            confirmedIdempotencyKey = submission.idempotencyKey;
        }
        // The confirmed flag follows confirmedAtMs alone, so a row can be marked confirmed with a
        // null operation id.
        values.put("confirmed", Integer.valueOf(confirmedAtMs != null ? 1 : 0));
        if (confirmedAtMs == null) {
            values.putNull("confirmed_at_ms");
        } else {
            values.put("confirmed_at_ms", confirmedAtMs);
        }
        if (operationId == null) {
            values.putNull("confirmed_operation_id");
        } else {
            values.put("confirmed_operation_id", operationId);
        }
        if (confirmedIdempotencyKey == null) {
            values.putNull("confirmed_idempotency_key");
        } else {
            values.put("confirmed_idempotency_key", confirmedIdempotencyKey);
        }
        return values;
    }

    public static CaptureSource findCaptureSource(SQLiteDatabase database, String ownerUserId, String packageName) {
        // Owner and package form the table's primary key, so at most one row matches.
        Cursor cursor = database.query("capture_sources", captureSourceColumns, "owner_user_id = ? AND source_package = ?", new String[]{ownerUserId, packageName}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? readCaptureSource(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static String normalizeExcerpt(String value) {
        // Null input, and a value left empty after processing, both yield null, so callers never
        // get an empty excerpt from here.
        if (value == null) {
            return null;
        }
        String string = StringsKt.trim(value).toString();
        if (string.length() <= 0) {
            return null;
        }
        return StringsKt.take(string, 2000);
    }

    public static String normalizeMerchant(String value) {
        // Builds the comparison key for merchant rules and cross-source matching. NFC runs first
        // so composed and decomposed accents compare equal. Lowercasing uses Locale.ROOT so the
        // key does not change with the device language. The bound of 512 and the null for an empty
        // result line up with the 1 to 512 length CHECK on normalized_merchant.
        String composed = Normalizer.normalize(value, Normalizer.Form.NFC);
        String trimmed = StringsKt.trim(composed).toString();
        String normalized = whitespacePattern.replace(trimmed, " ");
        String lowered = normalized.toLowerCase(Locale.ROOT);
        String key = StringsKt.take(lowered, 512);
        if (key.length() > 0) {
            return key;
        }
        return null;
    }

    public static String extractExpenseCategory(String draftJson) {
        // Reads target_category_id only when operation_kind is exactly expense. optString returns
        // an empty string for a missing key, which ends as null, so validateSubmission rejects a
        // verified category for drafts that are not expenses or have no target.
        try {
            try {
                JSONObject draft = new JSONObject(draftJson);
                if (Intrinsics.areEqual(draft.optString("operation_kind"), "expense")) {
                    String it = draft.optString("target_category_id");
                    String text = StringsKt.take(StringsKt.trim(it).toString(), 200);
                    if (text.length() > 0) {
                        return text;
                    }
                }
            } catch (RuntimeException | JSONException e) {
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static NotificationPayload readNotificationSnapshot(Cursor cursor) throws JSONException {
        // Rebuilds a payload from a snapshot row and redacts it before returning, so callers never
        // see stored text the redactor would hide. A text_lines_json value that is not a JSON
        // array throws JSONException.
        String sourcePackage = cursor.getString(cursor.getColumnIndexOrThrow("source_package"));
        String sourceLabel = cursor.getString(cursor.getColumnIndexOrThrow("source_label"));
        String notificationKey = cursor.getString(cursor.getColumnIndexOrThrow("notification_key"));
        long postedAtMs = cursor.getLong(cursor.getColumnIndexOrThrow("posted_at_ms"));
        String title = getNullableString(cursor, "title");
        String text = getNullableString(cursor, "text");
        String bigText = getNullableString(cursor, "big_text");
        JSONArray lines = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("text_lines_json")));
        List lineList = CollectionsKt.createListBuilder();
        int size = lines.length();
        for (int i = 0; i < size; i++) {
            lineList.add(lines.getString(i));
        }
        List builtLines = CollectionsKt.build(lineList);
        String subText = getNullableString(cursor, "sub_text");
        String summaryText = getNullableString(cursor, "summary_text");
        return SensitiveTextRedactor.redactPayload(new NotificationPayload(sourcePackage, sourceLabel, notificationKey, postedAtMs, title, text, bigText, builtLines, subText, summaryText, false, false));
    }

    public static boolean isSameSubmission(SubmissionIntent existing, SubmissionIntent candidate) {
        // True when the stored intent is in PREVIEW_READY, RECONCILIATION_REQUIRED or
        // CONFIRMATION_UNCERTAIN and matches the candidate. Draft, key, a non-null fingerprint,
        // description, reconciliation fields, remembered category and frozen values must all
        // match. The candidate's stage, error code, attempt time and confirmation fields are not
        // compared.
        return ArraysKt.toSet(new SubmissionStage[]{SubmissionStage.PREVIEW_READY, SubmissionStage.RECONCILIATION_REQUIRED, SubmissionStage.CONFIRMATION_UNCERTAIN}).contains(existing.stage) && existing.draftJson.equals(candidate.draftJson) && existing.idempotencyKey.equals(candidate.idempotencyKey) && existing.confirmationFingerprint != null && existing.confirmationFingerprint.equals(candidate.confirmationFingerprint) && Intrinsics.areEqual(existing.description, candidate.description) && existing.reconciliation == candidate.reconciliation && Intrinsics.areEqual(existing.reconciliationJson, candidate.reconciliationJson) && existing.rememberMerchantCategory == candidate.rememberMerchantCategory && Intrinsics.areEqual(existing.verifiedExpenseCategoryId, candidate.verifiedExpenseCategoryId) && Intrinsics.areEqual(existing.frozenAccountName, candidate.frozenAccountName) && Intrinsics.areEqual(existing.frozenCategoryName, candidate.frozenCategoryName) && Intrinsics.areEqual(existing.frozenCurrency, candidate.frozenCurrency);
    }

    public static boolean isRetryableSubmission(SubmissionIntent existing, SubmissionIntent candidate) {
        // Wider than isSameSubmission. DRAFTED, PREVIEW_UNCERTAIN and DEFINITIVE_CLEANUP_PENDING
        // are accepted too, both fingerprints may be null, and the stored intent must carry no
        // confirmation operation id or time. E.g. a DRAFTED intent without a fingerprint matches a
        // candidate with the same draft, key and other fields and no fingerprint.
        return ArraysKt.toSet(new SubmissionStage[]{SubmissionStage.DRAFTED, SubmissionStage.PREVIEW_READY, SubmissionStage.RECONCILIATION_REQUIRED, SubmissionStage.PREVIEW_UNCERTAIN, SubmissionStage.CONFIRMATION_UNCERTAIN, SubmissionStage.DEFINITIVE_CLEANUP_PENDING}).contains(existing.stage) && existing.draftJson.equals(candidate.draftJson) && existing.idempotencyKey.equals(candidate.idempotencyKey) && Intrinsics.areEqual(existing.confirmationFingerprint, candidate.confirmationFingerprint) && Intrinsics.areEqual(existing.description, candidate.description) && existing.reconciliation == candidate.reconciliation && Intrinsics.areEqual(existing.reconciliationJson, candidate.reconciliationJson) && existing.rememberMerchantCategory == candidate.rememberMerchantCategory && Intrinsics.areEqual(existing.verifiedExpenseCategoryId, candidate.verifiedExpenseCategoryId) && Intrinsics.areEqual(existing.frozenAccountName, candidate.frozenAccountName) && Intrinsics.areEqual(existing.frozenCategoryName, candidate.frozenCategoryName) && Intrinsics.areEqual(existing.frozenCurrency, candidate.frozenCurrency) && existing.confirmedOperationId == null && existing.confirmedAtMs == null;
    }

    public static boolean isSameSubmissionKey(SubmissionIntent existing, SubmissionIntent candidate) {
        // Compares identity only and ignores progress. Stage, fingerprint, reconciliation data,
        // errors and confirmation are left out, and a missing description on either side is
        // accepted, so two intents for the same draft and key compare equal at any stage.
        return existing.draftJson.equals(candidate.draftJson) && existing.idempotencyKey.equals(candidate.idempotencyKey) && (existing.description == null || candidate.description == null || existing.description.equals(candidate.description)) && existing.rememberMerchantCategory == candidate.rememberMerchantCategory && Intrinsics.areEqual(existing.verifiedExpenseCategoryId, candidate.verifiedExpenseCategoryId) && Intrinsics.areEqual(existing.frozenAccountName, candidate.frozenAccountName) && Intrinsics.areEqual(existing.frozenCategoryName, candidate.frozenCategoryName) && Intrinsics.areEqual(existing.frozenCurrency, candidate.frozenCurrency);
    }

    public static SubmissionIntent mergeSubmission(SubmissionIntent existing, SubmissionIntent candidate) {
        // Combines a stored intent with a newer one. Draft, key, rawStage, remembered category and
        // frozen values always come from the stored intent; stage, error code and attempt time
        // always come from the candidate. A candidate fingerprint replaces the stored one and
        // brings its reconciliation fields with it; otherwise the stored ones stay. E.g. a stored
        // fingerprint f1 with reconciliation true and a candidate with no fingerprint keep f1 and
        // true. A stored description is kept when present.
        if (existing == null) {
            return candidate;
        }
        boolean exactFingerprintRefresh = candidate.confirmationFingerprint != null;
        String fingerprint = candidate.confirmationFingerprint == null ? existing.confirmationFingerprint : candidate.confirmationFingerprint;
        String description = existing.description == null ? candidate.description : existing.description;
        boolean reconciliationRequired = exactFingerprintRefresh ? candidate.reconciliation : existing.reconciliation;
        String reconciliationJson = exactFingerprintRefresh ? candidate.reconciliationJson : existing.reconciliationJson;
        // Confirmation fields are only ever filled, never cleared: a null in the candidate keeps
        // the stored value.
        String operationId = candidate.confirmedOperationId == null ? existing.confirmedOperationId : candidate.confirmedOperationId;
        Long confirmedAtMs = candidate.confirmedAtMs == null ? existing.confirmedAtMs : candidate.confirmedAtMs;
        return new SubmissionIntent(existing.draftJson, existing.idempotencyKey, fingerprint, description, reconciliationRequired, reconciliationJson, candidate.stage, existing.unrecognizedStage, candidate.lastSafeErrorCode, candidate.lastAttemptAtMs, existing.rememberMerchantCategory, existing.verifiedExpenseCategoryId, existing.frozenAccountName, existing.frozenCategoryName, existing.frozenCurrency, operationId, confirmedAtMs);
    }

    public static boolean isConfirmationMatch(PaymentCapture existing, SubmissionIntent candidate) {
        // True only when the capture already has a receipt and the candidate is the matching
        // CONFIRMED_LOCAL_FINALIZE_PENDING intent. The stored submission must equal the candidate,
        // and the receipt's operation id, time and idempotency key must agree with it; a null
        // candidate time gives false.
        SubmissionIntent submission = existing.submissionIntent;
        if (submission != null) {
            CaptureReceipt receipt = existing.successReceipt;
            if (receipt != null && candidate.stage == SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING && submission.equals(candidate) && Intrinsics.areEqual(receipt.operationId, candidate.confirmedOperationId)) {
                Long candidateConfirmedAtMs = candidate.confirmedAtMs;
                if (candidateConfirmedAtMs != null && receipt.confirmedAtMs == candidateConfirmedAtMs.longValue() && receipt.idempotencyKey.equals(candidate.idempotencyKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void validateSubmission(SubmissionIntent submission) {
        // Throws IllegalArgumentException on the first rule the intent breaks. The rules are:
        // length caps on every text field; reconciliation data present exactly when reconciliation
        // is required, and then only with a fingerprint; a verified category only with
        // rememberMerchantCategory and equal to the draft's own target; a frozen currency that
        // passes currencyPattern; a known stage with no raw stage text; and a positive
        // confirmation time.
        String draftJson = submission.draftJson;
        SubmissionStage stage = submission.stage;
        boolean reconciliationRequired = submission.reconciliation;
        String confirmationFingerprint = submission.confirmationFingerprint;
        String idempotencyKey = submission.idempotencyKey;
        String description = submission.description;
        String reconciliationJson = submission.reconciliationJson;
        String expenseCategoryId = submission.verifiedExpenseCategoryId;
        if (StringsKt.isBlank(draftJson) || draftJson.length() > 65536) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (StringsKt.isBlank(idempotencyKey) || idempotencyKey.length() > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if ((confirmationFingerprint != null ? confirmationFingerprint.length() : 0) > 512) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if ((description != null ? description.length() : 0) > 2000) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if ((reconciliationJson != null ? reconciliationJson.length() : 0) > 16384) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (reconciliationRequired && confirmationFingerprint == null) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (reconciliationRequired && (reconciliationJson == null || StringsKt.isBlank(reconciliationJson))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!reconciliationRequired && reconciliationJson != null) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if ((expenseCategoryId != null ? expenseCategoryId.length() : 0) > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!submission.rememberMerchantCategory && expenseCategoryId != null) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The verified category must equal what extractExpenseCategory reads from the draft. E.g.
        // a draft with operation_kind expense and target_category_id c1 accepts c1 but rejects c2,
        // and a non-expense draft rejects any verified category.
        if (expenseCategoryId != null && !Intrinsics.areEqual(extractExpenseCategory(draftJson), expenseCategoryId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if ((submission.frozenAccountName != null ? submission.frozenAccountName.length() : 0) > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if ((submission.frozenCategoryName != null ? submission.frozenCategoryName.length() : 0) > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (submission.frozenCurrency != null && !currencyPattern.matches(submission.frozenCurrency)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // UNKNOWN and raw stage text arise only when rows with unrecognised stages are read, so an
        // intent carrying either cannot be validated for storing.
        if (stage == SubmissionStage.UNKNOWN || submission.unrecognizedStage != null) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if ((submission.confirmedOperationId != null ? submission.confirmedOperationId.length() : 0) > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        Long confirmedAtMs = submission.confirmedAtMs;
        if (confirmedAtMs != null && confirmedAtMs.longValue() <= 0L) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // A confirmation time is present exactly when the local finalize step is pending.
        if ((stage == SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING) != (confirmedAtMs != null)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so throw sneakyThrow(x) compiles
        // without a throws clause. The cast is erased, the original exception object is rethrown
        // unchanged, and no return value is ever produced.
        throw (T) thrown;
    }
}
