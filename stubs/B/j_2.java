/*
 * Stand-in for the shrunk name of CameraX's ImmediateFuture: already done, kind 1 failed with the
 * given Throwable, any other kind succeeded with the given value (c = the null value).
 */
package B;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class j_2 implements l_2 {
    public static final j_2 c = new j_2(0, null);

    private final int kind;
    private final Object value;

    public j_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() throws ExecutionException {
        if (kind == 1)
            throw new ExecutionException((Throwable) value);
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }

    @Override
    public String toString() {
        return (kind == 1 ? "ImmediateFailedFuture[" : "ImmediateFuture[") + value + "]";
    }
}
