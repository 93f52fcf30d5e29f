/*
 * Stand-in for the shrunk name of CameraX's direct executor
 * (androidx.camera.core.impl.utils.executor.DirectExecutor): runs each task on the calling thread.
 */
package A;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
    public static final a_2 c = new a_2();

    private a_2() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
