/*
 * Stand-in for Play services' Tasks (await: blocks until the task completes and
 * returns its result, or throws its failure wrapped in an ExecutionException).
 */
package com.google.android.gms.tasks;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class Tasks {
    public static Object await(Task task) throws ExecutionException, InterruptedException {
        if (!task.isComplete()) {
            CountDownLatch done = new CountDownLatch(1);
            task.b.j(completed -> done.countDown());
            task.q();
            done.await();
        }
        Exception failure = task.getException();
        if (failure != null) throw new ExecutionException(failure);
        return task.getResult();
    }
}
