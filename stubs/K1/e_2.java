/*
 * Stand-in for the shrunk name of Play services' telemetry logging client implementation
 * (k = its API, the client telemetry API, as telemetry.service.ClientTelemetryApi also declares it).
 */
package K1;

import android.content.Context;

public final class e_2 extends com.google.android.gms.common.api.GoogleApi implements d_2 {
    public static final com.google.android.gms.common.api.Api k = new com.google.android.gms.common.api.Api("ClientTelemetry.API", new telemetry.service.TelemetryClientBuilder(1), new G1.d_2());

    public e_2(Context context, com.google.android.gms.common.api.Api api, I1.p_2 options, G1.h_2 settings) {
        super(context, api, options, settings);
    }
}
