/*
 * Holds the result of parsing a payment notification: exact amount, currency, merchant, observed
 * last four digits, a display excerpt and a parse status. Equality, hashing and toString all cover
 * the six fields in declaration order. The first four text fields may be null.
 */
package app.paymentcapture;

import util.StringHelpers;

import util.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class ParsedPaymentNotification {
    /**
     * Kept as exact text rather than as a number. No rounding happens, but equal amounts written
     * differently, such as "10.0" and "10.00", hash differently.
     */
    public final String amountExact;
    public final String currency;
    public final String merchant;
    public final String observedLast4;
    public final String displayExcerpt;
    public final ParseStatus parseStatus;

    public ParsedPaymentNotification(String amountExact, String currency, String merchant, String observedLast4, String displayExcerpt, ParseStatus parseStatus) {
        super();
        Intrinsics.checkNotNullParameter(parseStatus, "parseStatus");
        this.amountExact = amountExact;
        this.currency = currency;
        this.merchant = merchant;
        this.observedLast4 = observedLast4;
        this.displayExcerpt = displayExcerpt;
        this.parseStatus = parseStatus;
    }

    /**
     * Checks the fields in declaration order and returns false at the first mismatch. parseStatus
     * is compared by reference with !=.
     */
    @Override
    public final boolean equals(Object other) {
        ParsedPaymentNotification parsed;
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParsedPaymentNotification)) {
            return false;
        }
        parsed = (ParsedPaymentNotification) other;
        if (!Intrinsics.areEqual(this.amountExact, parsed.amountExact)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, parsed.currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.merchant, parsed.merchant)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.observedLast4, parsed.observedLast4)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayExcerpt, parsed.displayExcerpt)) {
            return false;
        }
        if (this.parseStatus != parsed.parseStatus) {
            return false;
        }
        return true;
    }

    /**
     * A null amountExact, currency, merchant or observedLast4 adds 0. parseStatus is dereferenced
     * directly, so it must be non-null. Example: when all four nullable fields are null, the
     * running value is still 0 when displayExcerpt is folded in.
     */
    @Override
    public final int hashCode() {
        int amountHash;
        int currencyHash;
        int merchantHash;
        int last4Hash;
        if (this.amountExact == null) {
            amountHash = 0;
        } else {
            amountHash = this.amountExact.hashCode();
        }
        int result = amountHash * 31;
        if (this.currency == null) {
            currencyHash = 0;
        } else {
            currencyHash = this.currency.hashCode();
        }
        result = (result + currencyHash) * 31;
        if (this.merchant == null) {
            merchantHash = 0;
        } else {
            merchantHash = this.merchant.hashCode();
        }
        result = (result + merchantHash) * 31;
        if (this.observedLast4 == null) {
            last4Hash = 0;
        } else {
            last4Hash = this.observedLast4.hashCode();
        }
        int combined = StringHelpers.hashString((result + last4Hash) * 31, 31, this.displayExcerpt);
        return this.parseStatus.hashCode() + combined;
    }

    /**
     * Lists every field in declaration order, including the display excerpt and the observed last
     * four digits.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = DataClassHelpers.startBuilder("ParsedPaymentNotification(amountExact=", this.amountExact, ", currency=", this.currency, ", merchant=");
        DataClassHelpers.appendFour(sb, this.merchant, ", observedLast4=", this.observedLast4, ", displayExcerpt=");
        sb.append(this.displayExcerpt);
        sb.append(", parseStatus=");
        sb.append(this.parseStatus);
        sb.append(")");
        return sb.toString();
    }
}
