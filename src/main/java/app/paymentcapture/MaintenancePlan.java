/*
 * Immutable description of one maintenance alarm: its deadline in epoch milliseconds and whether
 * it may fire before that deadline, carrying the deadline in the intent. Equality and hashing
 * cover both fields, so equal deadlines with different flags are different plans.
 */
package app.paymentcapture;

public final class MaintenancePlan {
    public final boolean allowEarlyPrivacyDeadline;
    public final long deadlineAtMs;

    public MaintenancePlan(long deadlineAtMs, boolean allowEarlyPrivacyDeadline) {
        this.deadlineAtMs = deadlineAtMs;
        this.allowEarlyPrivacyDeadline = allowEarlyPrivacyDeadline;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            return (object instanceof MaintenancePlan) && this.deadlineAtMs == ((MaintenancePlan) object).deadlineAtMs && this.allowEarlyPrivacyDeadline == ((MaintenancePlan) object).allowEarlyPrivacyDeadline;
        }
        return true;
    }

    public final int hashCode() {
        // The deadline hash times 31 plus the flag hash, consistent with equals comparing both
        // fields.
        return Boolean.hashCode(this.allowEarlyPrivacyDeadline) + (Long.hashCode(this.deadlineAtMs) * 31);
    }

    public final String toString() {
        return "PaymentCaptureMaintenancePlan(deadlineAtMs=" + this.deadlineAtMs + ", allowEarlyPrivacyDeadline=" + this.allowEarlyPrivacyDeadline + ")";
    }
}
