/*
 * Stand-in for the shrunk name of Room's connection manager (f = the connection pool, closed on
 * shutdown) in code that R8 merged into the app's lambda classes.
 */
package t0;

import java.io.Closeable;

public final class o_2 {
    public final Closeable f;

    public o_2(Closeable connectionPool) {
        this.f = connectionPool;
    }
}
