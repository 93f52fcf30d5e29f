/*
 * Binds a base-class client to a remote binder service named by a fixed interface descriptor and
 * start action string. When the connection hands back a binder, c returns the in-process object if
 * it already has the expected type, and otherwise wraps the binder in a ClientNotificationService
 * proxy. The descriptor used in c must stay identical to the one k returns, so change them
 * together.
 */
package telemetry.service;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class ClientNotificationClient extends GmsClient {
    @Override
    public final int getMinApkVersion() {
        return 253600000;
    }

    public ClientNotificationClient(Context context, Looper looper, int id, ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, id, settings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives no interface at all, rather than a proxy around nothing.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientNotificationTelemetryService");
        if (queryLocalInterface instanceof ClientNotificationService) {
            return (ClientNotificationService) queryLocalInterface;
        }
        return new ClientNotificationService(iBinder, "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService", 0);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return T1.d_2.c;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.notification.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }
}
