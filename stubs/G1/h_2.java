/*
 * Stand-in for the shrunk name of Play services' GoogleApi.Settings (b = the default settings).
 */
package G1;

public final class h_2 {
    public static final h_2 b = new h_2();

    private h_2() {
    }
}
