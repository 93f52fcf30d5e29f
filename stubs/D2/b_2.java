/*
 * Stand-in for the shrunk name of Firebase's Component (f = its factory).
 */
package D2;

public final class b_2 {
    public final e_2 f;

    public b_2(e_2 factory) {
        this.f = factory;
    }
}
