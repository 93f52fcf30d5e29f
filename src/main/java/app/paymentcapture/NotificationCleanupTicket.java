/*
 * Immutable cleanup request tied only to a generation. Two tickets are equal exactly when their
 * generations are equal, and the hash is that generation's Long hash.
 */
package app.paymentcapture;

public final class NotificationCleanupTicket {
    public final long generation;

    public NotificationCleanupTicket(long generation) {
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationCleanupTicket)) {
            return false;
        }
        return this.generation == ((NotificationCleanupTicket) obj).generation;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.generation);
    }

    @Override
    public final String toString() {
        return "NotificationCleanupTicket(generation=" + this.generation + ")";
    }
}
