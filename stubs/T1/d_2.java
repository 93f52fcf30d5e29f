/*
 * Stand-in for the shrunk name of Play services' client telemetry feature constants (a = the
 * telemetry feature, c = the features the telemetry clients offer).
 */
package T1;

import com.google.android.gms.common.Feature;

public final class d_2 {
    public static final Feature a = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] c = {a};
}
