/*
 * Immutable value holding an owner, a session id and an epoch. Equality and hashing use all three
 * fields.
 */
package app.push;

import java.util.Objects;

public final class ReminderSession {
    public final String owner;
    public final String session;
    public final long epoch;

    public ReminderSession(String owner, long epoch, String sessionId) {
        this.owner = owner;
        this.session = sessionId;
        this.epoch = epoch;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReminderSession)) {
            return false;
        }
        ReminderSession other = (ReminderSession) o;
        return Objects.equals(owner, other.owner)
                && Objects.equals(session, other.session)
                && epoch == other.epoch;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in a 31-multiplier chain. Example: hashes 1 and 2 with epoch 0 give
        // (1·31+2)·31+0 = 1023.
        int result = (owner.hashCode() * 31 + session.hashCode()) * 31;
        return Long.hashCode(epoch) + result;
    }

    @Override
    public final String toString() {
        return "ReminderSession(owner=" + owner + ", session=" + session + ", epoch=" + epoch + ")";
    }
}
