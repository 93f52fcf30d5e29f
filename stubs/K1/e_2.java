/*
 * Stand-in for the shrunk name of Play services' telemetry logging client implementation
 * (k = its API, the client telemetry API, as telemetry.service.ClientTelemetryApi also declares it).
 */
package K1;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class e_2 extends GoogleApi implements TelemetryLoggingClient {
    public static final Api k = new Api("ClientTelemetry.API", new telemetry.service.TelemetryClientBuilder(1), new Api.ClientKey());

    public e_2(Context context, Api api, TelemetryLoggingOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
