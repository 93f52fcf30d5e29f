/*
 * Immutable record of one package for one owner: its label, the enabled, suggested and selected
 * flags, an optional default account kind and id, and a discovery time and expiry in milliseconds.
 * Changes are made by building new instances, and copy$default picks each field from either the
 * source or its arguments according to a bit mask. equals and hashCode cover all ten fields, so
 * any changed field yields an unequal copy.
 */
package app.paymentcapture;

import app.camera.Outlines;
import app.common.HashCodes;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureSource {
    public final String ownerUserId;
    public final String packageName;
    public final String label;
    public final boolean enabled;
    public final boolean suggested;
    public final boolean selected;
    public final String defaultAccountKind;
    public final String defaultAccountId;
    public final long discoveredAtMs;
    public final long discoveryExpiresAtMs;

    /**
     * Only owner and package are null-checked here; the label and account fields are stored as
     * given.
     */
    public CaptureSource(String ownerUserId, String packageName, String label, boolean enabled, boolean suggested, boolean selected, String defaultAccountKind, String defaultAccountId, long discoveredAtMs, long discoveryExpiresAtMs) {
        Intrinsics.checkNotNullParameter(ownerUserId, "ownerUserId");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.ownerUserId = ownerUserId;
        this.packageName = packageName;
        this.label = label;
        this.enabled = enabled;
        this.suggested = suggested;
        this.selected = selected;
        this.defaultAccountKind = defaultAccountKind;
        this.defaultAccountId = defaultAccountId;
        this.discoveredAtMs = discoveredAtMs;
        this.discoveryExpiresAtMs = discoveryExpiresAtMs;
    }

    // Owner and package always come from the source; a set mask bit keeps the source's value,
    // and without bit 8 the copy is disabled.
    public static CaptureSource copy$default(CaptureSource source, String label, boolean suggested, boolean selected, String defaultAccountKind, String defaultAccountId, long discoveredAtMs, long discoveryExpiresAtMs, int mask) {
        // Example: mask 12 (4|8) keeps the label and enabled flag, and takes suggested, selected,
        // both account fields and both times from the arguments. Bits 1 and 2 are never read.
        String ownerUserId = source.ownerUserId;
        String packageName = source.packageName;
        String newLabel = (mask & 4) != 0 ? source.label : label;
        boolean newEnabled = (mask & 8) != 0 ? source.enabled : false;
        boolean newSuggested = (mask & 16) != 0 ? source.suggested : suggested;
        boolean newSelected = (mask & 32) != 0 ? source.selected : selected;
        String newDefaultAccountKind = (mask & 64) != 0 ? source.defaultAccountKind : defaultAccountKind;
        String newDefaultAccountId = (mask & 128) != 0 ? source.defaultAccountId : defaultAccountId;
        long newDiscoveredAtMs = (mask & 256) != 0 ? source.discoveredAtMs : discoveredAtMs;
        long newDiscoveryExpiresAtMs = (mask & 512) != 0 ? source.discoveryExpiresAtMs : discoveryExpiresAtMs;
        Intrinsics.checkNotNullParameter(ownerUserId, "ownerUserId");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        // Unlike the constructor, the copy fails on a null label, for instance when bit 4 is clear
        // and the label argument is null.
        Intrinsics.checkNotNullParameter(newLabel, "label");
        return new CaptureSource(ownerUserId, packageName, newLabel, newEnabled, newSuggested, newSelected, newDefaultAccountKind, newDefaultAccountId, newDiscoveredAtMs, newDiscoveryExpiresAtMs);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CaptureSource)) {
            return false;
        }
        CaptureSource captureSource = (CaptureSource) other;
        return Intrinsics.areEqual(this.ownerUserId, captureSource.ownerUserId) && Intrinsics.areEqual(this.packageName, captureSource.packageName) && Intrinsics.areEqual(this.label, captureSource.label) && this.enabled == captureSource.enabled && this.suggested == captureSource.suggested && this.selected == captureSource.selected && Intrinsics.areEqual(this.defaultAccountKind, captureSource.defaultAccountKind) && Intrinsics.areEqual(this.defaultAccountId, captureSource.defaultAccountId) && this.discoveredAtMs == captureSource.discoveredAtMs && this.discoveryExpiresAtMs == captureSource.discoveryExpiresAtMs;
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in declaration order with multiplier 31, passing the package
        // and label through HashCodes.add.
        int labelHash = HashCodes.add(HashCodes.add(this.ownerUserId.hashCode() * 31, 31, this.packageName), 31, this.label);
        int enabledHash = (Boolean.hashCode(this.enabled) + labelHash) * 31;
        int suggestedHash = (Boolean.hashCode(this.suggested) + enabledHash) * 31;
        int selectedHash = (Boolean.hashCode(this.selected) + suggestedHash) * 31;
        String accountKind = this.defaultAccountKind;
        // A null account kind or id contributes 0, so those fields may be absent without breaking
        // hashing.
        int accountKindHash = (selectedHash + (accountKind == null ? 0 : accountKind.hashCode())) * 31;
        String accountId = this.defaultAccountId;
        int accountHash = (accountKindHash + (accountId != null ? accountId.hashCode() : 0)) * 31;
        // discoveredAtMs is folded in through Outlines.hashLong with the running value, and
        // discoveryExpiresAtMs is added last with no further multiply.
        int discovered = Outlines.hashLong(this.discoveredAtMs, accountHash, 31);
        return Long.hashCode(this.discoveryExpiresAtMs) + discovered;
    }

    @Override
    public final String toString() {
        return "CaptureSource(ownerUserId=" + this.ownerUserId + ", packageName=" + this.packageName + ", label=" + this.label + ", enabled=" + this.enabled + ", suggested=" + this.suggested + ", selected=" + this.selected + ", defaultAccountKind=" + this.defaultAccountKind + ", defaultAccountId=" + this.defaultAccountId + ", discoveredAtMs=" + this.discoveredAtMs + ", discoveryExpiresAtMs=" + this.discoveryExpiresAtMs + ")";
    }
}
