/*
 * Immutable description of a posted notification: package, key, post time, and the group summary
 * and ongoing flags. These are the same kinds of fields that PaymentCaptureProcessor.process
 * checks on a payload. Value equality covers all five fields.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationMetadata {
    public final boolean isGroupSummary;
    public final boolean isOngoing;
    public final String notificationKey;
    public final String packageName;
    public final long postedAtMs;

    public NotificationMetadata(String packageName, String notificationKey, long postedAtMs, boolean isGroupSummary, boolean isOngoing) {
        // Only notificationKey is checked for null. A null packageName is accepted here but makes
        // hashCode throw.
        Intrinsics.checkNotNullParameter(notificationKey, "notificationKey");
        this.packageName = packageName;
        this.notificationKey = notificationKey;
        this.postedAtMs = postedAtMs;
        this.isGroupSummary = isGroupSummary;
        this.isOngoing = isOngoing;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationMetadata)) {
            return false;
        }
        NotificationMetadata notificationMetadata = (NotificationMetadata) obj;
        return Intrinsics.areEqual(this.packageName, notificationMetadata.packageName) && Intrinsics.areEqual(this.notificationKey, notificationMetadata.notificationKey) && this.postedAtMs == notificationMetadata.postedAtMs && this.isGroupSummary == notificationMetadata.isGroupSummary && this.isOngoing == notificationMetadata.isOngoing;
    }

    @Override
    public final int hashCode() {
        // Hashes fold with a multiplier of 31 in the order packageName, key, postedAtMs,
        // isGroupSummary, isOngoing.
        return Boolean.hashCode(this.isOngoing) + ((Boolean.hashCode(this.isGroupSummary) + ((((this.packageName.hashCode() * 31) + this.notificationKey.hashCode()) * 31 + Long.hashCode(this.postedAtMs)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Produces the same Name(field=value, ...) shape that the other value classes here use.
        StringBuilder builder = new StringBuilder("NotificationMetadata(packageName=");
        builder.append(this.packageName);
        builder.append(", notificationKey=");
        builder.append(this.notificationKey);
        builder.append(", postedAtMs=");
        builder.append(this.postedAtMs);
        builder.append(", isGroupSummary=");
        builder.append(this.isGroupSummary);
        builder.append(", isOngoing=");
        builder.append(this.isOngoing);
        builder.append(")");
        return builder.toString();
    }
}
