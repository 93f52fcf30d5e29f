/*
 * Stand-in for Play services' BaseGmsClient: a client of a Play services binder service. There
 * is no Play services here for a client to bind to, so no client is ever connected and getService
 * fails the way a lost connection does.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.Feature;

public abstract class BaseGmsClient implements com.google.android.gms.common.api.Api.Client {
    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public Feature[] getApiFeatures() {
        return new Feature[0];
    }

    public Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    public boolean getUseDynamicLookup() {
        return false;
    }

    public IInterface getService() throws DeadObjectException {
        throw new DeadObjectException();
    }
}
