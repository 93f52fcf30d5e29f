/*
 * Immutable snapshot of what a capture read may touch: owner, source package, a generation, and
 * whether discovery may be checked. Equality and hashing cover all four fields, so authorizations
 * are compared by value.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentCaptureReadAuthorization {
    /**
     * This only lets process look up the active discovery; the controller's own state still
     * decides whether discovery is running.
     */
    public final boolean discoveryActive;
    /**
     * Because equals includes generation, two snapshots for the same owner and package but
     * different generations are not equal.
     */
    public final long generation;
    public final String ownerUserId;
    public final String packageName;

    public PaymentCaptureReadAuthorization(long generation, String ownerUserId, String packageName, boolean discoveryActive) {
        this.ownerUserId = ownerUserId;
        this.packageName = packageName;
        this.generation = generation;
        this.discoveryActive = discoveryActive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentCaptureReadAuthorization)) {
            return false;
        }
        PaymentCaptureReadAuthorization paymentCaptureReadAuthorization = (PaymentCaptureReadAuthorization) obj;
        return Intrinsics.areEqual(this.ownerUserId, paymentCaptureReadAuthorization.ownerUserId) && Intrinsics.areEqual(this.packageName, paymentCaptureReadAuthorization.packageName) && this.generation == paymentCaptureReadAuthorization.generation && this.discoveryActive == paymentCaptureReadAuthorization.discoveryActive;
    }

    @Override
    public final int hashCode() {
        // A null ownerUserId or packageName throws here, even though the constructor accepts them.
        return Boolean.hashCode(this.discoveryActive) + ((((this.ownerUserId.hashCode() * 31) + this.packageName.hashCode()) * 31 + Long.hashCode(this.generation)) * 31);
    }

    @Override
    public final String toString() {
        return "PaymentCaptureReadAuthorization(ownerUserId=" + this.ownerUserId + ", packageName=" + this.packageName + ", generation=" + this.generation + ", discoveryActive=" + this.discoveryActive + ")";
    }
}
