/*
 * Immutable holder tying a capture id to a merchant and a display excerpt, compared and hashed by
 * all three fields. Only merchant may be null when hashing; the other two fields are dereferenced
 * directly.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureSensitiveText {
    public final String captureId;
    public final String merchant;
    public final String displayExcerpt;

    public CaptureSensitiveText(String captureId, String merchant, String displayExcerpt) {
        this.captureId = captureId;
        this.merchant = merchant;
        this.displayExcerpt = displayExcerpt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CaptureSensitiveText)) {
            return false;
        }
        CaptureSensitiveText captureSensitiveText = (CaptureSensitiveText) other;
        return Intrinsics.areEqual(this.captureId, captureSensitiveText.captureId) && Intrinsics.areEqual(this.merchant, captureSensitiveText.merchant) && Intrinsics.areEqual(this.displayExcerpt, captureSensitiveText.displayExcerpt);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.captureId.hashCode() * 31;
        String merchant = this.merchant;
        return ((hashCode + (merchant == null ? 0 : merchant.hashCode())) * 31) + this.displayExcerpt.hashCode();
    }

    @Override
    public final String toString() {
        // The merchant and excerpt appear in full, so any log of this object carries that text.
        return "CaptureSensitiveText(id=" + this.captureId + ", merchant=" + this.merchant + ", displayExcerpt=" + this.displayExcerpt + ")";
    }
}
