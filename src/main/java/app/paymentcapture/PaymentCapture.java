/*
 * Holds one captured notification as a value with final fields: its source identity, timestamps,
 * amount, currency, merchant and card digits, its parse and lifecycle statuses, and an optional
 * submission intent and receipt. copy builds a new instance in which only five string fields can
 * change, chosen by a bit mask; every other field carries over unchanged. toMap flattens the
 * instance, its SubmissionIntent and its CaptureReceipt into nested Maps keyed by field name.
 * equals, hashCode and toString each cover all 22 fields.
 */
package app.paymentcapture;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentCapture {
    public final String id;
    public final String ownerUserId;
    public final String sourcePackage;
    public final String sourceLabel;
    public final String notificationKey;
    public final String contentFingerprint;
    public final long postedAtMs;
    public final long capturedAtMs;
    public final String amountExact;
    public final String currency;
    public final String merchant;
    public final String merchantRuleKey;
    public final String observedLast4;
    public final String displayExcerpt;
    public final ParseStatus parseStatus;
    public final LifecycleStatus lifecycleStatus;
    public final String duplicateOf;
    public final long createdAtMs;
    public final long updatedAtMs;
    /**
     * submissionIntent and successReceipt may be null; toMap exports null for each of them, and
     * hashCode counts each as 0.
     */
    public final SubmissionIntent submissionIntent;
    public final CaptureReceipt successReceipt;
    public final boolean journalBlocked;

    /**
     * Only sourcePackage, notificationKey, contentFingerprint, parseStatus and lifecycleStatus are
     * handed to Intrinsics.checkNotNullParameter along with their names. Every other argument, including id and the nested
     * objects, is stored exactly as given.
     */
    public PaymentCapture(String id, String ownerUserId, String sourcePackage, String sourceLabel, String notificationKey, String contentFingerprint, long postedAtMs, long capturedAtMs, String amountExact, String currency, String merchant, String merchantRuleKey, String observedLast4, String displayExcerpt, ParseStatus parseStatus, LifecycleStatus lifecycleStatus, String duplicateOf, long createdAtMs, long updatedAtMs, SubmissionIntent submissionIntent, CaptureReceipt successReceipt, boolean journalBlocked) {
        Intrinsics.checkNotNullParameter(sourcePackage, "sourcePackage");
        Intrinsics.checkNotNullParameter(notificationKey, "notificationKey");
        Intrinsics.checkNotNullParameter(contentFingerprint, "contentFingerprint");
        Intrinsics.checkNotNullParameter(parseStatus, "parseStatus");
        Intrinsics.checkNotNullParameter(lifecycleStatus, "lifecycleStatus");
        this.id = id;
        this.ownerUserId = ownerUserId;
        this.sourcePackage = sourcePackage;
        this.sourceLabel = sourceLabel;
        this.notificationKey = notificationKey;
        this.contentFingerprint = contentFingerprint;
        this.postedAtMs = postedAtMs;
        this.capturedAtMs = capturedAtMs;
        this.amountExact = amountExact;
        this.currency = currency;
        this.merchant = merchant;
        this.merchantRuleKey = merchantRuleKey;
        this.observedLast4 = observedLast4;
        this.displayExcerpt = displayExcerpt;
        this.parseStatus = parseStatus;
        this.lifecycleStatus = lifecycleStatus;
        this.duplicateOf = duplicateOf;
        this.createdAtMs = createdAtMs;
        this.updatedAtMs = updatedAtMs;
        this.submissionIntent = submissionIntent;
        this.successReceipt = successReceipt;
        this.journalBlocked = journalBlocked;
    }

    // A set bit in the mask keeps the original value of the corresponding field.
    public static PaymentCapture copy(PaymentCapture paymentCapture,
            String sourceLabel,
            String notificationKey,
            String merchant,
            String displayExcerpt,
            String duplicateOf,
            int mask) {
        // Bit n of the mask matches constructor parameter n counted from zero: 8 is sourceLabel,
        // 16 notificationKey, 1024 merchant, 8192 displayExcerpt and 65536 duplicateOf. A mask of
        // 9240 (8+16+1024+8192) keeps those four fields and takes only duplicateOf from the
        // argument, while a mask of 0 takes all five arguments, nulls included. No other bit has
        // any effect, and the other seventeen fields are always copied.
        String id = paymentCapture.id;
        String ownerUserId = paymentCapture.ownerUserId;
        String sourcePackage = paymentCapture.sourcePackage;
        String newSourceLabel = ((mask & 8) != 0) ? paymentCapture.sourceLabel : sourceLabel;
        String newNotificationKey = ((mask & 16) != 0) ? paymentCapture.notificationKey : notificationKey;
        String contentFingerprint = paymentCapture.contentFingerprint;
        long postedAtMs = paymentCapture.postedAtMs;
        long capturedAtMs = paymentCapture.capturedAtMs;
        String amountExact = paymentCapture.amountExact;
        String currency = paymentCapture.currency;
        String newMerchant = ((mask & 1024) != 0) ? paymentCapture.merchant : merchant;
        String merchantRuleKey = paymentCapture.merchantRuleKey;
        String observedLast4 = paymentCapture.observedLast4;
        String newDisplayExcerpt = ((mask & 8192) != 0) ? paymentCapture.displayExcerpt : displayExcerpt;
        ParseStatus parseStatus = paymentCapture.parseStatus;
        LifecycleStatus lifecycleStatus = paymentCapture.lifecycleStatus;
        String newDuplicateOf = ((mask & 65536) != 0) ? paymentCapture.duplicateOf : duplicateOf;
        long createdAtMs = paymentCapture.createdAtMs;
        long updatedAtMs = paymentCapture.updatedAtMs;
        SubmissionIntent submissionIntent = paymentCapture.submissionIntent;
        CaptureReceipt successReceipt = paymentCapture.successReceipt;
        boolean journalBlocked = paymentCapture.journalBlocked;
        // These five values go through Intrinsics.checkNotNullParameter before the constructor makes the same calls again. Of
        // the five, only newNotificationKey can come from the caller, which happens when bit 16 is
        // clear.
        Intrinsics.checkNotNullParameter(sourcePackage, "sourcePackage");
        Intrinsics.checkNotNullParameter(newNotificationKey, "notificationKey");
        Intrinsics.checkNotNullParameter(contentFingerprint, "contentFingerprint");
        Intrinsics.checkNotNullParameter(parseStatus, "parseStatus");
        Intrinsics.checkNotNullParameter(lifecycleStatus, "lifecycleStatus");
        return new PaymentCapture(id, ownerUserId, sourcePackage, newSourceLabel, newNotificationKey, contentFingerprint, postedAtMs, capturedAtMs, amountExact, currency, newMerchant, merchantRuleKey, observedLast4, newDisplayExcerpt, parseStatus, lifecycleStatus, newDuplicateOf, createdAtMs, updatedAtMs, submissionIntent, successReceipt, journalBlocked);
    }

    /**
     * Exports 19 of the 22 fields, leaving out ownerUserId, notificationKey and
     * contentFingerprint. The statuses are exported through wireName() rather than as enums, and
     * the two nested objects become nested Maps or null.
     */
    public final Map toMap() {
        String exportedLabel;
        Map intentMap;
        // The array length must match the number of entries filled below, indexes 0 to 18. Adding
        // an exported field means growing the array, or an unfilled slot is passed on as null.
        Pair[] pairs = new Pair[19];
        pairs[0] = new Pair("id", id);
        pairs[1] = new Pair("sourcePackage", sourcePackage);
        Intrinsics.checkNotNullParameter(sourcePackage, "packageName");
        Intrinsics.checkNotNullParameter(sourceLabel, "storedLabel");
        // For one hard-coded package name the exported sourceLabel is a fixed display name. Every
        // other package exports the stored label, and the field itself never changes.
        if (sourcePackage.equals("ru.nspk.mirpay")) {
            exportedLabel = "Mir Pay";
        } else {
            exportedLabel = sourceLabel;
        }
        pairs[2] = new Pair("sourceLabel", exportedLabel);
        pairs[3] = new Pair("postedAtMs", postedAtMs);
        pairs[4] = new Pair("capturedAtMs", capturedAtMs);
        pairs[5] = new Pair("amountExact", amountExact);
        pairs[6] = new Pair("currency", currency);
        pairs[7] = new Pair("merchant", merchant);
        pairs[8] = new Pair("merchantRuleKey", merchantRuleKey);
        pairs[9] = new Pair("observedLast4", observedLast4);
        pairs[10] = new Pair("displayExcerpt", displayExcerpt);
        pairs[11] = new Pair("parseStatus", parseStatus.wireName());
        pairs[12] = new Pair("lifecycleStatus", lifecycleStatus.wireName());
        pairs[13] = new Pair("duplicateOf", duplicateOf);
        pairs[14] = new Pair("createdAtMs", createdAtMs);
        pairs[15] = new Pair("updatedAtMs", updatedAtMs);
        SubmissionIntent submissionIntent = this.submissionIntent;
        // The nested map is built only when an intent is present; otherwise the submissionIntent
        // key maps to null.
        if (submissionIntent == null) {
            intentMap = null;
        } else {
            String draftJson = submissionIntent.draftJson;
            // Sixteen entries, built the same key-and-value way; this array's length follows the
            // same must-match rule as the outer one.
            Pair[] intentPairs = new Pair[16];
            intentPairs[0] = new Pair("draftJson", draftJson);
            intentPairs[1] = new Pair("idempotencyKey", submissionIntent.idempotencyKey);
            intentPairs[2] = new Pair("confirmationFingerprint", submissionIntent.confirmationFingerprint);
            intentPairs[3] = new Pair("description", submissionIntent.description);
            intentPairs[4] = new Pair("reconciliation", submissionIntent.reconciliation);
            intentPairs[5] = new Pair("reconciliationJson", submissionIntent.reconciliationJson);
            // A stage string kept in unrecognizedStage takes precedence and is exported verbatim.
            // Only when it is null does stage.wireName() supply the value.
            String stage = submissionIntent.unrecognizedStage;
            if (stage == null) {
                stage = submissionIntent.stage.wireName();
            }
            intentPairs[6] = new Pair("stage", stage);
            intentPairs[7] = new Pair("lastSafeErrorCode", submissionIntent.lastSafeErrorCode);
            intentPairs[8] = new Pair("lastAttemptAtMs", submissionIntent.lastAttemptAtMs);
            intentPairs[9] = new Pair("rememberMerchantCategory", submissionIntent.rememberMerchantCategory);
            intentPairs[10] = new Pair("verifiedExpenseCategoryId", submissionIntent.verifiedExpenseCategoryId);
            intentPairs[11] = new Pair("frozenAccountName", submissionIntent.frozenAccountName);
            intentPairs[12] = new Pair("frozenCategoryName", submissionIntent.frozenCategoryName);
            intentPairs[13] = new Pair("frozenCurrency", submissionIntent.frozenCurrency);
            intentPairs[14] = new Pair("confirmedOperationId", submissionIntent.confirmedOperationId);
            intentPairs[15] = new Pair("confirmedAtMs", submissionIntent.confirmedAtMs);
            intentMap = MapsKt.mapOf(intentPairs);
        }
        pairs[16] = new Pair("submissionIntent", intentMap);
        CaptureReceipt captureReceipt = this.successReceipt;
        // A receipt becomes four entries (confirmed, operationId, confirmedAtMs and
        // idempotencyKey); a null receipt exports null.
        pairs[17] = new Pair("successReceipt", captureReceipt == null ? null : MapsKt.mapOf(new Pair[]{new Pair("confirmed", captureReceipt.confirmed), new Pair("operationId", captureReceipt.operationId), new Pair("confirmedAtMs", captureReceipt.confirmedAtMs), new Pair("idempotencyKey", captureReceipt.idempotencyKey)}));
        pairs[18] = new Pair("journalBlocked", journalBlocked);
        return MapsKt.mapOf(pairs);
    }

    /**
     * Compares every field in constructor order and stops at the first difference. It uses Intrinsics.areEqual
     * for object-typed fields and == for the longs, the boolean and the two status enums.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentCapture)) {
            return false;
        }
        // The cast cannot fail after the instanceof test, and because the class is final no
        // subclass can take part.
        PaymentCapture that = (PaymentCapture) obj;
        if (!Intrinsics.areEqual(id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(ownerUserId, that.ownerUserId)) {
            return false;
        }
        if (!Intrinsics.areEqual(sourcePackage, that.sourcePackage)) {
            return false;
        }
        if (!Intrinsics.areEqual(sourceLabel, that.sourceLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(notificationKey, that.notificationKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(contentFingerprint, that.contentFingerprint)) {
            return false;
        }
        if (postedAtMs != that.postedAtMs) {
            return false;
        }
        if (capturedAtMs != that.capturedAtMs) {
            return false;
        }
        if (!Intrinsics.areEqual(amountExact, that.amountExact)) {
            return false;
        }
        if (!Intrinsics.areEqual(currency, that.currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(merchant, that.merchant)) {
            return false;
        }
        if (!Intrinsics.areEqual(merchantRuleKey, that.merchantRuleKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(observedLast4, that.observedLast4)) {
            return false;
        }
        if (!Intrinsics.areEqual(displayExcerpt, that.displayExcerpt)) {
            return false;
        }
        // Enum constants are singletons, so == is a complete comparison for both statuses.
        if (parseStatus != that.parseStatus) {
            return false;
        }
        if (lifecycleStatus != that.lifecycleStatus) {
            return false;
        }
        if (!Intrinsics.areEqual(duplicateOf, that.duplicateOf)) {
            return false;
        }
        if (createdAtMs != that.createdAtMs) {
            return false;
        }
        if (updatedAtMs != that.updatedAtMs) {
            return false;
        }
        if (!Intrinsics.areEqual(submissionIntent, that.submissionIntent)) {
            return false;
        }
        if (!Intrinsics.areEqual(successReceipt, that.successReceipt)) {
            return false;
        }
        return journalBlocked == that.journalBlocked;
    }

    /**
     * Combines the same 22 fields with the usual multiply-by-31 chain, so a field added to equals
     * needs a matching step here. id, ownerUserId, sourcePackage, sourceLabel, notificationKey,
     * contentFingerprint, displayExcerpt and the two statuses are hashed with no null guard, so a
     * null in any of them throws NullPointerException. The guarded fields hash to 0 when null.
     */
    @Override
    public final int hashCode() {
        int result = id.hashCode();
        result = 31 * result + ownerUserId.hashCode();
        result = 31 * result + sourcePackage.hashCode();
        result = 31 * result + sourceLabel.hashCode();
        result = 31 * result + notificationKey.hashCode();
        result = 31 * result + contentFingerprint.hashCode();
        result = 31 * result + Long.hashCode(postedAtMs);
        result = 31 * result + Long.hashCode(capturedAtMs);
        result = 31 * result + (amountExact == null ? 0 : amountExact.hashCode());
        result = 31 * result + (currency == null ? 0 : currency.hashCode());
        result = 31 * result + (merchant == null ? 0 : merchant.hashCode());
        result = 31 * result + (merchantRuleKey == null ? 0 : merchantRuleKey.hashCode());
        result = 31 * result + (observedLast4 == null ? 0 : observedLast4.hashCode());
        result = 31 * result + displayExcerpt.hashCode();
        result = 31 * result + parseStatus.hashCode();
        result = 31 * result + lifecycleStatus.hashCode();
        result = 31 * result + (duplicateOf == null ? 0 : duplicateOf.hashCode());
        result = 31 * result + Long.hashCode(createdAtMs);
        result = 31 * result + Long.hashCode(updatedAtMs);
        result = 31 * result + (submissionIntent == null ? 0 : submissionIntent.hashCode());
        result = 31 * result + (successReceipt == null ? 0 : successReceipt.hashCode());
        // journalBlocked is folded in last through Boolean.hashCode, which gives 1231 for true and
        // 1237 for false.
        return 31 * result + Boolean.hashCode(journalBlocked);
    }

    /**
     * Writes out every field value, with the nested objects rendered by their own toString, so the
     * result contains the excerpt, the merchant and the user id verbatim.
     */
    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder("PaymentCapture(id=").append(id)
                .append(", ownerUserId=").append(ownerUserId)
                .append(", sourcePackage=").append(sourcePackage)
                .append(", sourceLabel=").append(sourceLabel)
                .append(", notificationKey=").append(notificationKey)
                .append(", contentFingerprint=").append(contentFingerprint)
                .append(", postedAtMs=").append(postedAtMs)
                .append(", capturedAtMs=").append(capturedAtMs)
                .append(", amountExact=").append(amountExact)
                .append(", currency=").append(currency)
                .append(", merchant=").append(merchant)
                .append(", merchantRuleKey=").append(merchantRuleKey)
                .append(", observedLast4=").append(observedLast4)
                .append(", displayExcerpt=").append(displayExcerpt)
                .append(", parseStatus=").append(parseStatus)
                .append(", lifecycleStatus=").append(lifecycleStatus)
                .append(", duplicateOf=").append(duplicateOf)
                .append(", createdAtMs=").append(createdAtMs)
                .append(", updatedAtMs=").append(updatedAtMs)
                .append(", submissionIntent=").append(submissionIntent)
                .append(", successReceipt=").append(successReceipt)
                .append(", journalBlocked=")
                .append(journalBlocked).append(")");
        return str.toString();
    }
}
