/*
 * Stand-in for the shrunk name of androidx.concurrent.futures.CallbackToFutureAdapter.Completer
 * (a = addCancellationListener, b = set, c = setException); it hands on to a real completer.
 */
package M;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class i_2 {
    private final CallbackToFutureAdapter.Completer completer;

    public i_2(CallbackToFutureAdapter.Completer completer) {
        this.completer = completer;
    }

    public void a(Runnable listener, Executor executor) {
        completer.addCancellationListener(listener, executor);
    }

    public boolean b(Object value) {
        return completer.set(value);
    }

    public boolean c(Throwable error) {
        return completer.setException(error);
    }
}
