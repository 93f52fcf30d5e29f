/*
 * Stand-in for the shrunk name of WorkManager's ConstraintController (a = its tracker) in code that
 * R8 merged into the app's lambda classes.
 */
package Y0;

public final class b_2 {
    public final Z0.f_2 a;

    public b_2(Z0.f_2 tracker) {
        this.a = tracker;
    }
}
