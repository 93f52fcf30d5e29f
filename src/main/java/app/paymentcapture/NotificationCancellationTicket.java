/*
 * Immutable request to cancel the notification for one capture, tagged with the generation it was
 * issued under. Equality needs both the capture id and the generation to match, so tickets from
 * different generations stay distinct. captureId is checked for null at construction, which keeps
 * hashCode from throwing.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationCancellationTicket {
    public final String captureId;
    public final long generation;

    public NotificationCancellationTicket(String captureId, long generation) {
        Intrinsics.checkNotNullParameter(captureId, "captureId");
        this.captureId = captureId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationCancellationTicket)) {
            return false;
        }
        NotificationCancellationTicket notificationCancellationTicket = (NotificationCancellationTicket) obj;
        return Intrinsics.areEqual(this.captureId, notificationCancellationTicket.captureId) && this.generation == notificationCancellationTicket.generation;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.generation) + (this.captureId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "NotificationCancellationTicket(captureId=" + this.captureId + ", generation=" + this.generation + ")";
    }
}
