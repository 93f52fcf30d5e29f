/*
 * A single background thread with a bounded queue for payment-capture work. tryExecute refuses
 * work instead of blocking when the queue is full, so callers can answer "busy" or finish a
 * broadcast at once.
 */
package app.pool;

import app.paymentcapture.ActionRunnable;
import app.paymentcapture.ThreadFactoryImpl;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

public final class BoundedExecutor {
    private final ThreadPoolExecutor executor;

    public BoundedExecutor(int capacity) {
        this(capacity, new ThreadFactoryImpl(0));
    }

    public BoundedExecutor(int capacity, ThreadFactory threadFactory) {
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(capacity), threadFactory, new ThreadPoolExecutor.AbortPolicy());
    }

    public boolean tryExecute(Function0 block) {
        try {
            executor.execute(new ActionRunnable(0, block));
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }
}
