/*
 * Stand-in for the shrunk name of Play services' GoogleApiAvailability (e = the instance).
 */
package F1;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class d_2 extends GoogleApiAvailabilityLight {
    public static final d_2 e = new d_2();

    private d_2() {
    }
}
