/*
 * Stand-in for Play services' TaskCompletionSource: the producer side of its task.
 */
package com.google.android.gms.tasks;

public final class TaskCompletionSource {
    public final g2.m_2 task = new g2.m_2();

    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }
}
