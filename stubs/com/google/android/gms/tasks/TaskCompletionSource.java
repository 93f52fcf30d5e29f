/*
 * Stand-in for Play services' TaskCompletionSource: the producer side of its task.
 */
package com.google.android.gms.tasks;

public final class TaskCompletionSource {
    public final Task task = new Task();

    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }
}
