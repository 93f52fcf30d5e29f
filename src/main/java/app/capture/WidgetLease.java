/*
 * An immutable value that names who holds the widget store and which issue of the lease it is.
 * Equality covers all four fields, so a lease reissued with a new generation differs from the old
 * one even when owner, session and scope are the same. toJson writes the same four keys that
 * WidgetStateStore.readLease reads back.
 */
package app.capture;

import util.StringHelpers;

import util.DataClassHelpers;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetLease {
    public final String generation;
    public final String owner;
    public final String scope;
    public final String session;

    public WidgetLease(String owner, String session, String scope, String generation) {
        this.owner = owner;
        this.session = session;
        this.scope = scope;
        this.generation = generation;
    }

    public final JSONObject toJson() throws JSONException {
        return new JSONObject().put("owner", this.owner).put("session", this.session).put("scope", this.scope).put("generation", this.generation);
    }

    /**
     * Compares owner, session, scope and generation in that order and stops at the first one that
     * differs.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetLease)) {
            return false;
        }
        WidgetLease other = (WidgetLease) obj;
        if (!Intrinsics.areEqual(this.owner, other.owner)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.session, other.session)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scope, other.scope)) {
            return false;
        }
        return Intrinsics.areEqual(this.generation, other.generation);
    }

    public final int hashCode() {
        return this.generation.hashCode() + StringHelpers.hashString(StringHelpers.hashString(this.owner.hashCode() * 31, 31, this.session), 31, this.scope);
    }

    public final String toString() {
        return DataClassHelpers.startBuilder("WidgetLease(owner=", this.owner, ", session=", this.session, ", scope=") + this.scope + ", generation=" + this.generation + ")";
    }
}
