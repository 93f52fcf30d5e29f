/*
 * Stand-in for the shrunk name of Play services' TelemetryLoggingOptions (b = the API name).
 */
package I1;

public final class p_2 implements G1.b_2 {
    public final String b;

    public p_2(String api) {
        this.b = api;
    }
}
