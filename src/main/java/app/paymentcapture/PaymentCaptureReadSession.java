/*
 * Immutable pair of an owner id and a generation with value equality: two sessions match only when
 * both the owner and the generation are equal.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentCaptureReadSession {
    public final long generation;
    public final String ownerUserId;

    public PaymentCaptureReadSession(String ownerUserId, long generation) {
        this.ownerUserId = ownerUserId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentCaptureReadSession)) {
            return false;
        }
        PaymentCaptureReadSession paymentCaptureReadSession = (PaymentCaptureReadSession) obj;
        return Intrinsics.areEqual(this.ownerUserId, paymentCaptureReadSession.ownerUserId) && this.generation == paymentCaptureReadSession.generation;
    }

    @Override
    public final int hashCode() {
        // The owner hash is multiplied by 31 and the generation hash is added. A null owner throws
        // here, while equals tolerates it through Intrinsics.areEqual.
        return Long.hashCode(this.generation) + (this.ownerUserId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PaymentCaptureReadSession(ownerUserId=" + this.ownerUserId + ", generation=" + this.generation + ")";
    }
}
