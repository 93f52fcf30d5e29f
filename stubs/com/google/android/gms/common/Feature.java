/*
 * Stand-in for the shrunk name of Play services' com.google.android.gms.common.Feature
 * (a = name, a() = version).
 */
package F1;

public final class c_2 {
    public final String a;
    private final long version;

    public c_2(String name, long version) {
        this.a = name;
        this.version = version;
    }

    public long a() {
        return version;
    }
}
