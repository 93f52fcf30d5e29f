/*
 * Processes one posted notification for one owner and returns a ProcessResult. When discovery is
 * enabled and a discovery window is stored, it records the package as a discovery source. For
 * sources not yet enabled or selected, it also stores a redacted snapshot for review. It then
 * captures a payment only from a source that is both enabled and selected, with a parse that is
 * not rejected. The stored PaymentCapture holds redacted fields and a hash of the notification
 * texts, and a repeat of an existing capture is reported as IGNORED.
 */
package app.paymentcapture;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.capture.StringTransform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class NotificationCaptureAction implements Function0 {
    /**
     * discoveryEnabled gates the discovery step, and it decides whether an unknown or inactive
     * source yields DISCOVERED instead of IGNORED.
     */
    public final boolean discoveryEnabled;
    public final PaymentCaptureProcessor processor;
    public final String ownerUserId;
    public final NotificationPayload notification;
    public final long capturedAtMs;
    /**
     * Gates only the snapshot write and has no effect on capturing.
     */
    public final boolean requireReview;
    public final ParsedPaymentNotification parsed;

    public NotificationCaptureAction(boolean discoveryEnabled, PaymentCaptureProcessor paymentCaptureProcessor, String ownerUserId, NotificationPayload notificationPayload, long capturedAtMs, boolean requireReview, ParsedPaymentNotification parsed) {
        this.discoveryEnabled = discoveryEnabled;
        this.processor = paymentCaptureProcessor;
        this.ownerUserId = ownerUserId;
        this.notification = notificationPayload;
        this.capturedAtMs = capturedAtMs;
        this.requireReview = requireReview;
        this.parsed = parsed;
    }

    @Override
    public final Object invoke() {
        if (this.discoveryEnabled) {
            PaymentCaptureProcessor paymentCaptureProcessor = this.processor;
            CaptureController controller = paymentCaptureProcessor.controller;
            Long discoveryExpiresAtMs;
            synchronized (controller.lock) {
                // A stored expiry of zero or less, including the default for an absent key, means
                // there is no window. In that case the whole action returns IGNORED without
                // reaching the capture step.
                long storedExpiresAtMs = controller.preferences.getLong("discovery_expires_at_ms", 0L);
                discoveryExpiresAtMs = storedExpiresAtMs;
                if (storedExpiresAtMs <= 0L) {
                    discoveryExpiresAtMs = null;
                }
            }
            if (discoveryExpiresAtMs == null) {
                return new ProcessResult(ProcessOutcome.IGNORED, null);
            }
            long expiresAtMs = discoveryExpiresAtMs;
            PaymentCaptureDatabase database = paymentCaptureProcessor.database;
            String packageName = this.notification.packageName;
            String sourceLabel = StringsKt.take(this.notification.sourceLabel, 120);
            CaptureSource discoveredSource = new CaptureSource(this.ownerUserId, packageName, sourceLabel, false, false, false, null, null, this.capturedAtMs, expiresAtMs);
            PaymentCaptureDatabase.requireOwnerUserId(this.ownerUserId);
            PaymentCaptureDatabase.requireBoundedText(packageName);
            // The source is written before the lookup below, so that lookup sees the row for this
            // package.
            database.upsertCaptureSource(CaptureSource.copy$default(discoveredSource, null, false, false, null, null, 0L, 0L, 983), true);
            CaptureSource source = paymentCaptureProcessor.database.getCaptureSource(this.ownerUserId, this.notification.packageName);
            // Sources not yet enabled or selected keep a redacted snapshot of the notification for review.
            if (this.requireReview && this.parsed.parseStatus != ParseStatus.REJECTED && (source == null || !source.enabled) && (source == null || !source.selected)) {
                PaymentCaptureDatabase discoveryStore = paymentCaptureProcessor.database;
                PaymentCaptureDatabase.requireOwnerUserId(this.ownerUserId);
                PaymentCaptureDatabase.requireBoundedText(this.notification.packageName);
                // These checks reject a key accepted by StringsKt.isBlank, a non-positive posted time, and
                // a window already over at capture time (for example, expiresAtMs 1000 with
                // capturedAtMs 1000). Each throws IllegalArgumentException before any snapshot is
                // written.
                if (StringsKt.isBlank(this.notification.notificationKey)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (this.notification.postedAtMs <= 0L) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (expiresAtMs <= this.capturedAtMs) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                NotificationPayload redacted = SensitiveTextRedactor.redactPayload(this.notification);
                String label = StringsKt.take(StringsKt.trim(redacted.sourceLabel).toString(), 120);
                String notificationKey = StringsKt.take(redacted.notificationKey, 512);
                String title = PaymentCaptureDatabase.normalizeExcerpt(redacted.title);
                String text = PaymentCaptureDatabase.normalizeExcerpt(redacted.text);
                String bigText = PaymentCaptureDatabase.normalizeExcerpt(redacted.bigText);
                Iterable firstLines = (Iterable) CollectionsKt.take((Iterable) redacted.textLines, 10);
                ArrayList textLines = new ArrayList();
                Iterator iterator = firstLines.iterator();
                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    String excerpt = PaymentCaptureDatabase.normalizeExcerpt(line);
                    // Text lines whose normalised excerpt is null are left out of the stored list
                    // rather than kept as gaps.
                    if (excerpt != null) {
                        textLines.add(excerpt);
                    }
                }
                NotificationPayload snapshot = NotificationPayload.copy(redacted, label, notificationKey, title, text, bigText, textLines, PaymentCaptureDatabase.normalizeExcerpt(redacted.subText), PaymentCaptureDatabase.normalizeExcerpt(redacted.summaryText), 9);
                ContentValues contentValues = new ContentValues();
                contentValues.put("owner_user_id", this.ownerUserId);
                contentValues.put("source_package", snapshot.packageName);
                contentValues.put("source_label", snapshot.sourceLabel);
                contentValues.put("notification_key", snapshot.notificationKey);
                contentValues.put("posted_at_ms", Long.valueOf(snapshot.postedAtMs));
                String storedTitle = snapshot.title;
                if (storedTitle == null) {
                    contentValues.putNull("title");
                } else {
                    contentValues.put("title", storedTitle);
                }
                String storedText = snapshot.text;
                if (storedText == null) {
                    contentValues.putNull("text");
                } else {
                    contentValues.put("text", storedText);
                }
                String storedBigText = snapshot.bigText;
                if (storedBigText == null) {
                    contentValues.putNull("big_text");
                } else {
                    contentValues.put("big_text", storedBigText);
                }
                // Text lines are stored as one JSON array string, while absent optional fields
                // become SQL NULL.
                contentValues.put("text_lines_json", new JSONArray((Collection) snapshot.textLines).toString());
                String storedSubText = snapshot.subText;
                if (storedSubText == null) {
                    contentValues.putNull("sub_text");
                } else {
                    contentValues.put("sub_text", storedSubText);
                }
                String storedSummaryText = snapshot.summaryText;
                if (storedSummaryText == null) {
                    contentValues.putNull("summary_text");
                } else {
                    contentValues.put("summary_text", storedSummaryText);
                }
                contentValues.put("discovery_expires_at_ms", discoveryExpiresAtMs);
                contentValues.put("captured_at_ms", Long.valueOf(this.capturedAtMs));
                SQLiteDatabase writableDatabase = discoveryStore.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    // With SQLiteDatabase.CONFLICT_REPLACE, a row that
                    // clashes on a unique constraint is replaced. A result of -1 throws, which
                    // leaves the transaction unmarked, so endTransaction rolls it back.
                    if (writableDatabase.insertWithOnConflict("discovery_notification_snapshots", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // Keeps only this owner's 64 newest snapshots, ordered by captured_at_ms and
                    // then rowid. In SQLite, LIMIT -1 means no limit, so every row from the 65th
                    // onward is deleted, in the same transaction as the insert.
                    writableDatabase.execSQL("DELETE FROM discovery_notification_snapshots\nWHERE rowid IN (\n    SELECT rowid FROM discovery_notification_snapshots\n    WHERE owner_user_id = ?\n    ORDER BY captured_at_ms DESC, rowid DESC\n    LIMIT -1 OFFSET 64\n)", new String[]{this.ownerUserId});
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
            }
        }

        PaymentCaptureProcessor paymentCaptureProcessor = this.processor;
        // Read again after any discovery write; capture requires a source that is both enabled and
        // selected.
        CaptureSource source = paymentCaptureProcessor.database.getCaptureSource(this.ownerUserId, this.notification.packageName);
        if (source == null) {
            ProcessOutcome processOutcome = this.discoveryEnabled ? ProcessOutcome.DISCOVERED : ProcessOutcome.IGNORED;
            return new ProcessResult(processOutcome, null);
        } else if (!source.enabled || !source.selected) {
            ProcessOutcome processOutcome = this.discoveryEnabled ? ProcessOutcome.DISCOVERED : ProcessOutcome.IGNORED;
            return new ProcessResult(processOutcome, null);
        } else if (this.parsed.parseStatus == ParseStatus.REJECTED) {
            ProcessOutcome processOutcome = ProcessOutcome.IGNORED;
            return new ProcessResult(processOutcome, null);
        } else {
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
            String packageName = this.notification.packageName;
            String sourceLabel = StringsKt.take(this.notification.sourceLabel, 120);
            String notificationKey = this.notification.notificationKey;
            // Texts are joined with a NUL separator before hashing, so ['ab','c'] and ['a','bc']
            // give 'ab\0c' and 'a\0bc' and hash differently. The texts come from
            // this.notification, not from a redacted copy.
            String joinedTexts = CollectionsKt.joinToString((Iterable) this.notification.collectTexts(), "\0", "", "", -1, "...", new StringTransform(4));
            MessageDigest sha256;
            try {
                sha256 = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw sneakyThrow(e);
            }
            byte[] bytes = joinedTexts.getBytes(Charsets.UTF_8);
            byte[] digest = sha256.digest(bytes);
            String contentHash = ArraysKt.joinToString(digest, "", "", "", -1, "...", new StringTransform(5));
            // Holds the unredacted label and key; the copy below swaps in redacted and hashed
            // values before the write.
            PaymentCapture pendingCapture = new PaymentCapture(uuid, this.ownerUserId, packageName, sourceLabel, notificationKey, contentHash, this.notification.postedAtMs, this.capturedAtMs, this.parsed.amountExact, this.parsed.currency, this.parsed.merchant, null, this.parsed.observedLast4, this.parsed.displayExcerpt, this.parsed.parseStatus, LifecycleStatus.PENDING, null, this.capturedAtMs, this.capturedAtMs, null, null, false);
            PaymentCaptureDatabase captureStore = paymentCaptureProcessor.database;
            // Stored captures keep only redacted text and a hashed notification key.
            String redactedLabel = SensitiveTextRedactor.redactText(sourceLabel);
            String storedLabel = redactedLabel == null ? "" : redactedLabel;
            String hashedKey = SensitiveTextRedactor.hashToken(notificationKey);
            String redactedMerchant = SensitiveTextRedactor.redactText(this.parsed.merchant);
            String redactedExcerpt = SensitiveTextRedactor.redactText(this.parsed.displayExcerpt);
            PaymentCapture redactedCapture = PaymentCapture.copy(pendingCapture, storedLabel, hashedKey, redactedMerchant, redactedExcerpt != null ? redactedExcerpt : "", null, 4185063);
            PaymentCaptureDatabase.requireOwnerUserId(redactedCapture.ownerUserId);
            PaymentCaptureDatabase.requireBoundedText(redactedCapture.sourcePackage);
            if (StringsKt.isBlank(redactedCapture.notificationKey)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (StringsKt.isBlank(redactedCapture.contentFingerprint)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            SQLiteDatabase writableDatabase = captureStore.getWritableDatabase();
            writableDatabase.beginTransaction();
            InsertCaptureResult built;
            try {
                // The lookup and the insert share one transaction. A capture found here is
                // returned as existing, and the outcome below becomes IGNORED.
                PaymentCapture existing = PaymentCaptureDatabase.findCaptureByFingerprint(writableDatabase, redactedCapture);
                if (existing != null) {
                    writableDatabase.setTransactionSuccessful();
                    built = new InsertCaptureResult(false, existing);
                } else {
                    PaymentCapture toInsert = PaymentCapture.copy(redactedCapture, null, null, null, null, PaymentCaptureDatabase.findMatchingCaptureId(writableDatabase, redactedCapture), 4128767);
                    // With SQLiteDatabase.CONFLICT_IGNORE, the code takes -1 to
                    // mean the row was skipped, looks up the stored capture again, and throws
                    // IllegalStateException if none is found.
                    if (writableDatabase.insertWithOnConflict("payment_captures", null, PaymentCaptureDatabase.captureValues(toInsert), SQLiteDatabase.CONFLICT_IGNORE) == -1L) {
                        PaymentCapture stored = PaymentCaptureDatabase.findCaptureByFingerprint(writableDatabase, redactedCapture);
                        if (stored == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        built = new InsertCaptureResult(false, stored);
                    } else {
                        built = new InsertCaptureResult(true, toInsert);
                    }
                    writableDatabase.setTransactionSuccessful();
                }
            } finally {
                writableDatabase.endTransaction();
            }
            // Only a newly inserted row yields CAPTURED with the capture; an existing row yields
            // IGNORED with no capture.
            if (built.inserted) {
                ProcessOutcome processOutcome = ProcessOutcome.CAPTURED;
                PaymentCapture capture = built.capture;
                return new ProcessResult(processOutcome, capture);
            }
            ProcessOutcome processOutcome = ProcessOutcome.IGNORED;
            return new ProcessResult(processOutcome, null);
        }
    }

    // Rethrows a checked exception unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Only reached for the SHA-256 lookup, which every Java platform must support.
        throw (T) thrown;
    }
}
