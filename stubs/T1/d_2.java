/*
 * Stand-in for the shrunk name of Play services' client telemetry feature constants (a = the
 * telemetry feature, c = the features the telemetry clients offer).
 */
package T1;

public final class d_2 {
    public static final F1.c_2 a = new F1.c_2("CLIENT_TELEMETRY", 1L);
    public static final F1.c_2[] c = {a};
}
