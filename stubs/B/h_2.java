/*
 * Stand-in for the shrunk name of CameraX's Futures helpers (c = immediateFuture, f =
 * transformAsync). Futures are made with androidx.concurrent's CallbackToFutureAdapter.
 */
package B;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class h_2 {
    public static ListenableFuture c(Object value) {
        return new j_2(0, value);
    }

    /** The result of `function` applied to the value of `input`, applied on `executor`. */
    public static d_2 f(ListenableFuture input, a_2 function, Executor executor) {
        return new d_2(CallbackToFutureAdapter.getFuture(completer -> {
            input.addListener(() -> {
                try {
                    ListenableFuture next = function.apply(input.get());
                    next.addListener(() -> {
                        try {
                            completer.set(next.get());
                        } catch (Throwable error) {
                            completer.setException(cause(error));
                        }
                    }, androidx.camera.core.impl.utils.executor.DirectExecutor.getInstance());
                } catch (Throwable error) {
                    completer.setException(cause(error));
                }
            }, executor);
            return "transformAsync";
        }));
    }

    static Throwable cause(Throwable error) {
        return error instanceof ExecutionException && error.getCause() != null ? error.getCause() : error;
    }
}
