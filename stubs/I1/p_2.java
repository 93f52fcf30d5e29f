/*
 * Stand-in for the shrunk name of Play services' TelemetryLoggingOptions (b = the API name).
 */
package I1;

public final class p_2 implements com.google.android.gms.common.api.Api.ApiOptions {
    public final String b;

    public p_2(String api) {
        this.b = api;
    }
}
