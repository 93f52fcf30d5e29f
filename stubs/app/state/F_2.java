/*
 * Stand-in for the shrunk name of Play services' com.google.android.gms.common.api.Api: a named
 * API with the builder of its client and the key that client is filed under.
 */
package app.state;

public final class F_2 {
    public final String name;

    public F_2(String name, Object clientBuilder, G1.d_2 clientKey) {
        this.name = name;
    }
}
