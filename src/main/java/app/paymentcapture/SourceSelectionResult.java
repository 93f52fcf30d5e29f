/*
 * Immutable value that pairs a flag, saying whether a source selection changed anything, with the
 * list of capture records it produced. Equality and hashing use both fields.
 */
package app.paymentcapture;

import java.util.List;

public final class SourceSelectionResult {
    public final boolean changed;
    public final Object captures;

    public SourceSelectionResult(List captures, boolean changed) {
        this.changed = changed;
        this.captures = captures;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceSelectionResult)) {
            return false;
        }
        SourceSelectionResult sourceSelectionResult = (SourceSelectionResult) obj;
        if (changed == sourceSelectionResult.changed && captures.equals(sourceSelectionResult.captures)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes captures.hashCode() + 31 * hash(changed). Both equals and hashCode call
        // captures directly, so it must never be null.
        return captures.hashCode() + (Boolean.hashCode(changed) * 31);
    }

    @Override
    public final String toString() {
        return "SourceSelectionResult(changed=" + changed + ", captures=" + captures + ")";
    }
}
