/*
 * Value pairing an owner user id with a generation number. Two sessions are equal only when both
 * match, so a new generation for the same user compares unequal to the old one.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentCaptureOwnerSession {
    public final String ownerUserId;
    public final long generation;

    public PaymentCaptureOwnerSession(String ownerUserId, long generation) {
        this.ownerUserId = ownerUserId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaymentCaptureOwnerSession)) {
            return false;
        }
        PaymentCaptureOwnerSession paymentCaptureOwnerSession = (PaymentCaptureOwnerSession) other;
        return Intrinsics.areEqual(this.ownerUserId, paymentCaptureOwnerSession.ownerUserId) && this.generation == paymentCaptureOwnerSession.generation;
    }

    @Override
    public final int hashCode() {
        // ownerUserId is dereferenced directly here, so hashing needs a non-null id, while equals
        // compares through areEqual.
        return (this.ownerUserId.hashCode() * 31) + Long.hashCode(this.generation);
    }

    @Override
    public final String toString() {
        return "PaymentCaptureOwnerSession(ownerUserId=" + this.ownerUserId + ", generation=" + this.generation + ")";
    }
}
