/*
 * Immutable value naming one push binding by owner, binding id, generation counter and secret.
 * Equality and hashing use all four fields, so two leases match only when every field is the same,
 * the generation included.
 */
package app.push;

import kotlin.jvm.internal.Intrinsics;

public final class PushLease {
    public final String owner;
    public final String bindingId;
    public final long generation;
    public final String secret;

    /**
     * Argument order differs from field order: callers pass (generation, owner, bindingId,
     * secret), and a swapped owner and bindingId would compile without complaint.
     */
    public PushLease(long generation, String owner, String bindingId, String secret) {
        this.owner = owner;
        this.bindingId = bindingId;
        this.generation = generation;
        this.secret = secret;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PushLease)) {
            return false;
        }
        PushLease other = (PushLease) o;
        // Fields are checked in the order owner, bindingId, generation, secret, and the first
        // mismatch returns false.
        if (!Intrinsics.areEqual(owner, other.owner)) {
            return false;
        }
        if (!Intrinsics.areEqual(bindingId, other.bindingId)) {
            return false;
        }
        if (generation != other.generation) {
            return false;
        }
        if (!Intrinsics.areEqual(secret, other.secret)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same four fields that equals compares, in the same order, with multiplier 31,
        // so equal leases always produce equal hashes.
        int result = (owner.hashCode() * 31 + bindingId.hashCode()) * 31;
        result = (result + Long.hashCode(generation)) * 31;
        return secret.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("PushLease(owner=").append(owner).append(", bindingId=").append(bindingId)
                .append(", generation=").append(generation).append(", secret=")
                .append(secret).append(")").toString();
    }
}
