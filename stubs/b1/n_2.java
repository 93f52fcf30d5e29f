/*
 * Stand-in for the shrunk name of androidx.work.impl.model.WorkSpec.IdAndState (a = id, b = state)
 * in WorkManager code that R8 merged into the app's lambda classes.
 */
package b1;

public final class n_2 {
    public final String a;
    public final androidx.work.WorkInfo.State b;

    public n_2(String id, androidx.work.WorkInfo.State state) {
        this.a = id;
        this.b = state;
    }
}
