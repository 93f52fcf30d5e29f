/*
 * Immutable rule that maps an owner's merchant name, from one source package, to a category id,
 * stamped with an update time in milliseconds. Equality covers all five fields, including the
 * timestamp, so the same mapping saved at two different times compares unequal.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class MerchantCategoryRule {
    public final String categoryId;
    /**
     * Stored exactly as given; no normalization happens in this class.
     */
    public final String normalizedMerchant;
    public final String ownerUserId;
    public final String sourcePackage;
    public final long updatedAtMs;

    public MerchantCategoryRule(String ownerUserId, String sourcePackage, String normalizedMerchant, String categoryId, long updatedAtMs) {
        this.ownerUserId = ownerUserId;
        this.sourcePackage = sourcePackage;
        this.normalizedMerchant = normalizedMerchant;
        this.categoryId = categoryId;
        this.updatedAtMs = updatedAtMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MerchantCategoryRule)) {
            return false;
        }
        MerchantCategoryRule merchantCategoryRule = (MerchantCategoryRule) obj;
        return Intrinsics.areEqual(this.ownerUserId, merchantCategoryRule.ownerUserId) && Intrinsics.areEqual(this.sourcePackage, merchantCategoryRule.sourcePackage) && Intrinsics.areEqual(this.normalizedMerchant, merchantCategoryRule.normalizedMerchant) && Intrinsics.areEqual(this.categoryId, merchantCategoryRule.categoryId) && this.updatedAtMs == merchantCategoryRule.updatedAtMs;
    }

    @Override
    public final int hashCode() {
        // Fields fold with a multiplier of 31 in the order owner, package, merchant, category,
        // then the timestamp's Long hash. Any null string field throws here.
        return Long.hashCode(this.updatedAtMs) + ((((((this.ownerUserId.hashCode() * 31) + this.sourcePackage.hashCode()) * 31) + this.normalizedMerchant.hashCode()) * 31 + this.categoryId.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "MerchantCategoryRule(ownerUserId=" + this.ownerUserId + ", sourcePackage=" + this.sourcePackage + ", normalizedMerchant=" + this.normalizedMerchant + ", categoryId=" + this.categoryId + ", updatedAtMs=" + this.updatedAtMs + ")";
    }
}
