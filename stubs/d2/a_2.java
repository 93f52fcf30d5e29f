/*
 * Stand-in for the shrunk name of Play services' SignInOptions (b = the default options), which
 * the client settings merged into OfflinePlanner take.
 */
package d2;

public final class a_2 {
    public static final a_2 b = new a_2();

    private a_2() {
    }
}
