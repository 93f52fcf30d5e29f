/*
 * Stand-in for the shrunk name of Play services' continuation listener: when the task it is queued
 * on completes, it runs the continuation on the executor and completes the target task with the
 * continuation's value or failure.
 */
package g2;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.Continuation;

import java.util.concurrent.Executor;

public final class k_2 implements Task.Listener {
    private final Executor executor;
    private final Continuation continuation;
    private final Task target;

    public k_2(Executor executor, Continuation continuation, Task target) {
        this.executor = executor;
        this.continuation = continuation;
        this.target = target;
    }

    @Override
    public void a(Task task) {
        executor.execute(() -> {
            try {
                target.trySetResult(continuation.then(task));
            } catch (Exception failure) {
                target.trySetException(failure);
            }
        });
    }
}
