/*
 * Value linking an owner, a package name and an observed last-four string to an account kind and
 * id. All five fields take part in equals and hashCode, so two aliases count as the same only when
 * every field matches.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class CardAlias {
    public final String ownerUserId;
    public final String packageName;
    public final String observedLast4;
    public final String accountKind;
    public final String accountId;

    public CardAlias(String ownerUserId, String packageName, String observedLast4, String accountKind, String accountId) {
        this.ownerUserId = ownerUserId;
        this.packageName = packageName;
        this.observedLast4 = observedLast4;
        this.accountKind = accountKind;
        this.accountId = accountId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CardAlias)) {
            return false;
        }
        CardAlias cardAlias = (CardAlias) other;
        return Intrinsics.areEqual(this.ownerUserId, cardAlias.ownerUserId) && Intrinsics.areEqual(this.packageName, cardAlias.packageName) && Intrinsics.areEqual(this.observedLast4, cardAlias.observedLast4) && Intrinsics.areEqual(this.accountKind, cardAlias.accountKind) && Intrinsics.areEqual(this.accountId, cardAlias.accountId);
    }

    @Override
    public final int hashCode() {
        // Every field is dereferenced here, so hashing an alias with any null field throws
        // NullPointerException; equals instead tolerates nulls through areEqual.
        return (((((((this.ownerUserId.hashCode() * 31) + this.packageName.hashCode()) * 31) + this.observedLast4.hashCode()) * 31) + this.accountKind.hashCode()) * 31) + this.accountId.hashCode();
    }

    @Override
    public final String toString() {
        return "CardAlias(ownerUserId=" + this.ownerUserId + ", packageName=" + this.packageName + ", observedLast4=" + this.observedLast4 + ", accountKind=" + this.accountKind + ", accountId=" + this.accountId + ")";
    }
}
