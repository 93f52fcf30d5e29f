/*
 * Stand-in for the shrunk name of androidx.work.impl.WorkerWrapper (a = its work spec) in
 * WorkManager code that R8 merged into the app's lambda classes.
 */
package U0;

public final class E_2 {
    public final b1.o_2 a;

    public E_2(b1.o_2 workSpec) {
        this.a = workSpec;
    }
}
