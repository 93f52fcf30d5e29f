/*
 * Stand-in for a shrunk library helper whose static c makes the primary value of StateHolder.from
 * (kind 0) from its source's E(). That library step is not here (nothing in the app calls
 * StateHolder.from), so it fails when run.
 */
package app.state;

public final class L_2 {
    public static Object c(Object value) {
        throw new UnsupportedOperationException("The library step behind StateHolder.from is not available");
    }
}
