/*
 * Pairs an int start position with an exact amount string. Equality compares both values.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class LineAmount {
    public final int start;
    public final String amountExact;

    public LineAmount(int start, String amountExact) {
        super();
        this.start = start;
        this.amountExact = amountExact;
    }

    @Override
    public final boolean equals(Object other) {
        LineAmount amount;
        if (this == other) {
            return true;
        }
        if (!(other instanceof LineAmount)) {
            return false;
        }
        amount = (LineAmount) other;
        if (this.start != amount.start) {
            return false;
        }
        if (!Intrinsics.areEqual(this.amountExact, amount.amountExact)) {
            return false;
        }
        return true;
    }

    /**
     * amountExact must be non-null here. Example: start 5 gives 155 plus the String hash of
     * amountExact.
     */
    @Override
    public final int hashCode() {
        return (Integer.hashCode(this.start) * 31) + this.amountExact.hashCode();
    }

    @Override
    public final String toString() {
        return "LineAmount(start=" + this.start + ", amountExact=" + this.amountExact + ")";
    }
}
