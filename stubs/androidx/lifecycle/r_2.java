/*
 * Stand-in for the shrunk name of androidx.lifecycle.LifecycleRegistry (d = handleLifecycleEvent):
 * it is the real registry.
 */
package androidx.lifecycle;

public class r_2 extends LifecycleRegistry {
    public r_2(LifecycleOwner owner) {
        super(owner);
    }

    public void d(Lifecycle.Event event) {
        handleLifecycleEvent(event);
    }
}
