/*
 * Stand-in for Play services' GmsClient: a BaseGmsClient made for a context, looper, service id
 * and client settings, with its connection listeners.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class GmsClient extends BaseGmsClient {
    public GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    }
}
