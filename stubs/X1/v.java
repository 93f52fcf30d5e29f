/*
 * Stand-in for the shrunk name of a Play services continuation (b = the shared instance) that
 * hands on the completed task's result, or its failure.
 */
package X1;

import com.google.android.gms.tasks.Continuation;

import com.google.android.gms.tasks.Task;

public final class v implements Continuation {
    public static final v b = new v();

    @Override
    public Object then(Task task) throws Exception {
        Exception failure = task.getException();
        if (failure != null) throw failure;
        return task.getResult();
    }
}
