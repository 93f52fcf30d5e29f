/*
 * Stand-in for Play services' IClientTelemetryService binder proxy, as ClientTelemetryClient makes
 * it (binder, descriptor, variant).
 */
package telemetry.service;

import android.os.IBinder;

public final class ClientTelemetryService extends T1.a_2 {
    public ClientTelemetryService(IBinder remote, String descriptor, int variant) {
        super(remote, descriptor);
    }
}
