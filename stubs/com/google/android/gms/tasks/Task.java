/*
 * Stand-in for Play services' Task, as its implementation: a result or a failure that arrives
 * once, with listeners run when it does. q() = run the listeners if complete, b = the listener
 * queue (b.j adds one). addOnSuccessListener / addOnFailureListener call back on the main thread.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Task {
    /** Something waiting for the task to complete. */
    public interface Listener {
        void a(Task task);
    }

    /** The queue of listeners; each runs once, after the task completes. */
    public static final class Queue {
        private final List<Listener> pending = new ArrayList<>();

        public void j(Listener listener) {
            synchronized (pending) {
                pending.add(listener);
            }
        }

        void flush(Task task) {
            List<Listener> run;
            synchronized (pending) {
                run = new ArrayList<>(pending);
                pending.clear();
            }
            for (Listener listener : run) listener.a(task);
        }
    }

    public final Queue b = new Queue();
    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;

    public Object getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    /** The failure, or null while pending or after a success. */
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void q() {
        synchronized (lock) {
            if (!complete) return;
        }
        b.flush(this);
    }

    public boolean trySetResult(Object value) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            result = value;
        }
        b.flush(this);
        return true;
    }

    public boolean trySetException(Exception failure) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            exception = failure;
        }
        b.flush(this);
        return true;
    }

    public Task addOnSuccessListener(OnSuccessListener listener) {
        b.j(task -> {
            if (task.isSuccessful()) {
                Object value = task.getResult();
                onMain(() -> listener.onSuccess(value));
            }
        });
        q();
        return this;
    }

    public Task addOnFailureListener(OnFailureListener listener) {
        b.j(task -> {
            Exception failure = task.getException();
            if (failure != null) onMain(() -> listener.onFailure(failure));
        });
        q();
        return this;
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
