/*
 * Follows the same binding pattern as the notification client, but for the telemetry service
 * descriptor. It passes the fixed id 270 to the base class and keeps the options object so that
 * getGetServiceRequestExtraArgs can describe the connection. createServiceInterface turns the
 * connected binder into a ClientTelemetryService, reusing the local instance when the binder is
 * in-process.
 */
package telemetry.service;

import H1.r_2;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class ClientTelemetryClient extends GmsClient {
    public final TelemetryLoggingOptions apiOptions;

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    public ClientTelemetryClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions apiOptions, r_2 connectionListener, r_2 connectionListener2) {
        super(context, looper, 270, settings, connectionListener, connectionListener2);
        this.apiOptions = apiOptions;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof ClientTelemetryService) {
            return (ClientTelemetryService) queryLocalInterface;
        }
        return new ClientTelemetryService(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return T1.d_2.c;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        TelemetryLoggingOptions apiOptions = this.apiOptions;
        // The bare getClass call fails fast with a NullPointerException if apiOptions is null. The
        // bundle then gets an "api" entry only when apiOptions.api is set, so an unset value yields
        // an empty bundle.
        apiOptions.getClass();
        Bundle bundle = new Bundle();
        String api = apiOptions.api;
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }
}
