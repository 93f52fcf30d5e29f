/*
 * Immutable record of one submission as it moves through its stages. It holds the draft JSON, its
 * keys and fingerprint, the display values kept in the frozen fields, and the confirmed operation
 * details. equals and hashCode cover all seventeen fields, so two intents are equal only when
 * every value matches.
 */
package app.paymentcapture;

import util.StringHelpers;

import util.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class SubmissionIntent {
    /**
     * May be null; it adds 0 to the hash and is compared through the same helper as the other
     * references.
     */
    public final String confirmationFingerprint;
    public final String description;
    /**
     * Must be non-null in practice, because hashCode calls draftJson.hashCode() with no check.
     */
    public final String draftJson;
    public final String frozenAccountName;
    public final String frozenCategoryName;
    public final String frozenCurrency;
    public final String idempotencyKey;
    /**
     * May be null, like every other reference field except draftJson and stage.
     */
    public final String lastSafeErrorCode;
    public final String verifiedExpenseCategoryId;
    public final boolean rememberMerchantCategory;
    public final boolean reconciliation;
    public final String reconciliationJson;
    /**
     * Required: hashCode calls stage.hashCode() with no null check, so a null stage would throw
     * there.
     */
    public final SubmissionStage stage;
    /**
     * Compared separately from stage, so two intents with the same stage but different text here
     * are not equal.
     */
    public final String unrecognizedStage;
    /**
     * Boxed so that absence is null; compared by value through Intrinsics.areEqual, not by reference.
     */
    public final Long lastAttemptAtMs;
    /**
     * May be null, and is added last in hashCode without a trailing multiply.
     */
    public final Long confirmedAtMs;
    public final String confirmedOperationId;

    public SubmissionIntent(String draftJson, String idempotencyKey, String confirmationFingerprint, String description, boolean reconciliation, String reconciliationJson, SubmissionStage stage, String unrecognizedStage, String lastSafeErrorCode, Long lastAttemptAtMs, boolean rememberMerchantCategory, String verifiedExpenseCategoryId, String frozenAccountName, String frozenCategoryName, String frozenCurrency, String confirmedOperationId, Long confirmedAtMs) {
        Intrinsics.checkNotNullParameter(stage, "stage");
        this.draftJson = draftJson;
        this.idempotencyKey = idempotencyKey;
        this.confirmationFingerprint = confirmationFingerprint;
        this.description = description;
        this.reconciliation = reconciliation;
        this.reconciliationJson = reconciliationJson;
        this.stage = stage;
        this.unrecognizedStage = unrecognizedStage;
        this.lastSafeErrorCode = lastSafeErrorCode;
        this.lastAttemptAtMs = lastAttemptAtMs;
        this.rememberMerchantCategory = rememberMerchantCategory;
        this.verifiedExpenseCategoryId = verifiedExpenseCategoryId;
        this.frozenAccountName = frozenAccountName;
        this.frozenCategoryName = frozenCategoryName;
        this.frozenCurrency = frozenCurrency;
        this.confirmedOperationId = confirmedOperationId;
        this.confirmedAtMs = confirmedAtMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubmissionIntent)) {
            return false;
        }
        SubmissionIntent submissionIntent = (SubmissionIntent) obj;
        // Fields are compared in declaration order, and the first difference returns false.
        // References go through Intrinsics.areEqual, while booleans and the stage are compared directly with
        // !=.
        if (!Intrinsics.areEqual(this.draftJson, submissionIntent.draftJson)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idempotencyKey, submissionIntent.idempotencyKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.confirmationFingerprint, submissionIntent.confirmationFingerprint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, submissionIntent.description)) {
            return false;
        }
        if (this.reconciliation != submissionIntent.reconciliation) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reconciliationJson, submissionIntent.reconciliationJson)) {
            return false;
        }
        // Enum constants are single instances, so comparing references is exact equality here.
        if (this.stage != submissionIntent.stage) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unrecognizedStage, submissionIntent.unrecognizedStage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastSafeErrorCode, submissionIntent.lastSafeErrorCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastAttemptAtMs, submissionIntent.lastAttemptAtMs)) {
            return false;
        }
        if (this.rememberMerchantCategory != submissionIntent.rememberMerchantCategory) {
            return false;
        }
        if (!Intrinsics.areEqual(this.verifiedExpenseCategoryId, submissionIntent.verifiedExpenseCategoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frozenAccountName, submissionIntent.frozenAccountName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frozenCategoryName, submissionIntent.frozenCategoryName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frozenCurrency, submissionIntent.frozenCurrency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.confirmedOperationId, submissionIntent.confirmedOperationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.confirmedAtMs, submissionIntent.confirmedAtMs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each later step adds one field's hash and multiplies by 31, with a null field adding 0.
        // For example, if the running value is 10 before description and description is null, the
        // result is (10 + 0) * 31 = 310.
        int hashCode = StringHelpers.hashString(this.draftJson.hashCode() * 31, 31, this.idempotencyKey);
        hashCode = (hashCode + (this.confirmationFingerprint == null ? 0 : this.confirmationFingerprint.hashCode())) * 31;
        hashCode = (hashCode + (this.description == null ? 0 : this.description.hashCode())) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two reconciliation
        // values always hash differently.
        hashCode = (Boolean.hashCode(this.reconciliation) + hashCode) * 31;
        hashCode = (hashCode + (this.reconciliationJson == null ? 0 : this.reconciliationJson.hashCode())) * 31;
        // Unlike the nullable fields, stage is hashed without a null guard.
        hashCode = (this.stage.hashCode() + hashCode) * 31;
        hashCode = (hashCode + (this.unrecognizedStage == null ? 0 : this.unrecognizedStage.hashCode())) * 31;
        hashCode = (hashCode + (this.lastSafeErrorCode == null ? 0 : this.lastSafeErrorCode.hashCode())) * 31;
        hashCode = (hashCode + (this.lastAttemptAtMs == null ? 0 : this.lastAttemptAtMs.hashCode())) * 31;
        hashCode = (Boolean.hashCode(this.rememberMerchantCategory) + hashCode) * 31;
        hashCode = (hashCode + (this.verifiedExpenseCategoryId == null ? 0 : this.verifiedExpenseCategoryId.hashCode())) * 31;
        hashCode = (hashCode + (this.frozenAccountName == null ? 0 : this.frozenAccountName.hashCode())) * 31;
        hashCode = (hashCode + (this.frozenCategoryName == null ? 0 : this.frozenCategoryName.hashCode())) * 31;
        hashCode = (hashCode + (this.frozenCurrency == null ? 0 : this.frozenCurrency.hashCode())) * 31;
        hashCode = (hashCode + (this.confirmedOperationId == null ? 0 : this.confirmedOperationId.hashCode())) * 31;
        // The last field is added without a further multiply by 31, so confirmedAtMs affects only
        // the low end of the sum.
        return hashCode + (this.confirmedAtMs != null ? this.confirmedAtMs.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists all seventeen fields in declaration order as name=value; the label strings passed
        // to the DataClassHelpers methods supply the names for the fields they cover.
        StringBuilder builder = DataClassHelpers.startBuilder("SubmissionIntent(draftJson=", this.draftJson, ", idempotencyKey=", this.idempotencyKey, ", confirmationFingerprint=");
        DataClassHelpers.appendFour(builder, this.confirmationFingerprint, ", description=", this.description, ", reconciliation=");
        builder.append(this.reconciliation);
        builder.append(", reconciliationJson=");
        builder.append(this.reconciliationJson);
        builder.append(", stage=");
        builder.append(this.stage);
        builder.append(", unrecognizedStage=");
        builder.append(this.unrecognizedStage);
        builder.append(", lastSafeErrorCode=");
        builder.append(this.lastSafeErrorCode);
        builder.append(", lastAttemptAtMs=");
        builder.append(this.lastAttemptAtMs);
        builder.append(", rememberMerchantCategory=");
        builder.append(this.rememberMerchantCategory);
        builder.append(", verifiedExpenseCategoryId=");
        builder.append(this.verifiedExpenseCategoryId);
        builder.append(", frozenAccountName=");
        DataClassHelpers.appendFour(builder, this.frozenAccountName, ", frozenCategoryName=", this.frozenCategoryName, ", frozenCurrency=");
        DataClassHelpers.appendFour(builder, this.frozenCurrency, ", confirmedOperationId=", this.confirmedOperationId, ", confirmedAtMs=");
        // StringBuilder.append prints a null boxed value as the text null.
        builder.append(this.confirmedAtMs);
        builder.append(")");
        return builder.toString();
    }
}
