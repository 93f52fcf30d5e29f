/*
 * Identifies a pending capture by capture ID, owning user and session generation. Equality covers
 * all three values.
 */
package app.paymentcapture;

import util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class PendingCapture {
    public final String captureId;
    public final String ownerUserId;
    public final long sessionGeneration;

    /**
     * The constructor takes the generation before the owner, unlike the field order.
     */
    public PendingCapture(String captureId, long sessionGeneration, String ownerUserId) {
        super();
        this.captureId = captureId;
        this.ownerUserId = ownerUserId;
        this.sessionGeneration = sessionGeneration;
    }

    @Override
    public final boolean equals(Object other) {
        PendingCapture pending;
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingCapture)) {
            return false;
        }
        pending = (PendingCapture) other;
        if (!Intrinsics.areEqual(this.captureId, pending.captureId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ownerUserId, pending.ownerUserId)) {
            return false;
        }
        if (this.sessionGeneration != pending.sessionGeneration) {
            return false;
        }
        return true;
    }

    /**
     * captureId is dereferenced directly, so it must be non-null. The fold runs captureId, then
     * ownerUserId, and the generation is added last with no final multiply.
     */
    @Override
    public final int hashCode() {
        return Long.hashCode(this.sessionGeneration) + StringHelpers.hashString(this.captureId.hashCode() * 31, 31, this.ownerUserId);
    }

    /**
     * Prints as PendingCaptureOpen(...) rather than under the class name.
     */
    @Override
    public final String toString() {
        return "PendingCaptureOpen(captureId=" + this.captureId + ", ownerUserId=" + this.ownerUserId + ", sessionGeneration=" + this.sessionGeneration + ")";
    }
}
