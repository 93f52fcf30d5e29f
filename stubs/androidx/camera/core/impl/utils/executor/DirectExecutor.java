/*
 * Stand-in for CameraX's direct executor (androidx.camera.core.impl.utils.executor.DirectExecutor,
 * getInstance): runs each task on the calling thread.
 */
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    private static final DirectExecutor INSTANCE = new DirectExecutor();

    private DirectExecutor() {
    }

    public static Executor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
