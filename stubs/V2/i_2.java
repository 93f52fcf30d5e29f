/*
 * Stand-in for the shrunk name of firebase-messaging's RequestDeduplicator (b = the map of
 * requests in flight, guarded by this object).
 */
package V2;

public final class i_2 {
    public final Object b;

    public i_2(Object requests) {
        this.b = requests;
    }
}
