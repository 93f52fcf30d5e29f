/*
 * Stand-in for Play services' GoogleApiClient: only its ConnectionCallbacks and
 * OnConnectionFailedListener interfaces.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
