/*
 * Stand-in for Play services' IClientNotificationTelemetryService binder proxy, as
 * ClientNotificationClient makes it (binder, descriptor, variant).
 */
package telemetry.service;

import android.os.IBinder;

public final class ClientNotificationService extends T1.a_2 {
    public ClientNotificationService(IBinder remote, String descriptor, int variant) {
        super(remote, descriptor);
    }
}
