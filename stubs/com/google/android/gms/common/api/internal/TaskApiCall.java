/*
 * Stand-in for Play services' TaskApiCall: only its Builder (builder(), build(); fields
 * autoResolveMissingFeatures, remoteCall = the remote call, features = the features it needs).
 * The built call is the builder itself, checked to have a remote call.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

public abstract class TaskApiCall {
    private TaskApiCall() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public boolean autoResolveMissingFeatures = true;
        public Object remoteCall;
        public Feature[] features;

        private Builder() {
        }

        public Builder build() {
            if (remoteCall == null)
                throw new IllegalArgumentException("execute parameter required");
            return this;
        }
    }
}
