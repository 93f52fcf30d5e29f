/*
 * Stand-in for the shrunk name of CameraX's FutureChain: a future wrapping another one
 * (b = from, a = addListener).
 */
package B;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.common.util.concurrent.ListenableFuture;

public class d_2 implements l_2 {
    private final ListenableFuture<?> delegate;

    public d_2(ListenableFuture<?> delegate) {
        this.delegate = delegate;
    }

    public static d_2 b(ListenableFuture future) {
        return future instanceof d_2 ? (d_2) future : new d_2(future);
    }

    public void a(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
