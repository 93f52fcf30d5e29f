/*
 * Records one capture confirmation: a confirmed flag, an optional operation ID, the confirmation
 * time and an idempotency key. Equality and hashing compare all four fields.
 */
package app.paymentcapture;

import util.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureReceipt {
    public final boolean confirmed;
    public final String operationId;
    public final long confirmedAtMs;
    public final String idempotencyKey;

    /**
     * The parameter order differs from the field order: the time comes first and the confirmed
     * flag comes last.
     */
    public CaptureReceipt(long confirmedAtMs, String operationId, String idempotencyKey, boolean confirmed) {
        super();
        this.confirmed = confirmed;
        this.operationId = operationId;
        this.confirmedAtMs = confirmedAtMs;
        this.idempotencyKey = idempotencyKey;
    }

    @Override
    public final boolean equals(Object other) {
        CaptureReceipt receipt;
        if (this == other) {
            return true;
        }
        if (!(other instanceof CaptureReceipt)) {
            return false;
        }
        receipt = (CaptureReceipt) other;
        if (this.confirmed != receipt.confirmed) {
            return false;
        }
        if (!Intrinsics.areEqual(this.operationId, receipt.operationId)) {
            return false;
        }
        if (this.confirmedAtMs != receipt.confirmedAtMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idempotencyKey, receipt.idempotencyKey)) {
            return false;
        }
        return true;
    }

    /**
     * A null operationId adds 0, but idempotencyKey is dereferenced directly and so must be
     * non-null. The fold runs confirmed, operationId, confirmedAtMs, then idempotencyKey, matching
     * the fields that equals checks.
     */
    @Override
    public final int hashCode() {
        int confirmedHash = Boolean.hashCode(this.confirmed) * 31;
        int operationHash;
        if (this.operationId == null) {
            operationHash = 0;
        } else {
            operationHash = this.operationId.hashCode();
        }
        return this.idempotencyKey.hashCode() + DataClassHelpers.hashLong(this.confirmedAtMs, (confirmedHash + operationHash) * 31, 31);
    }

    /**
     * Prints under the label PaymentCaptureSuccessReceipt rather than the class name, so searches
     * in logs must use that label.
     */
    @Override
    public final String toString() {
        return "PaymentCaptureSuccessReceipt(confirmed=" + this.confirmed + ", operationId=" + this.operationId + ", confirmedAtMs=" + this.confirmedAtMs + ", idempotencyKey=" + this.idempotencyKey + ")";
    }
}
