/*
 * Stand-in for the shrunk name of androidx.lifecycle's process lifecycle owner (a = started count,
 * b = resumed count, c = pause sent, d = stop sent, f = its registry), whose delayed pause/stop
 * dispatch R8 merged into the app's classes.
 */
package androidx.lifecycle;

public final class D_2 implements LifecycleOwner {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
