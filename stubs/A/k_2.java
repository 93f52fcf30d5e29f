/*
 * Stand-in for the shrunk name of the handler-backed executor that androidx.core and CameraX hand
 * their callbacks to: each task is posted to the handler's looper.
 */
package A;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class k_2 implements Executor {
    private final Handler handler;

    public k_2(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (!handler.post(command))
            throw new RejectedExecutionException(handler + " is shutting down");
    }
}
