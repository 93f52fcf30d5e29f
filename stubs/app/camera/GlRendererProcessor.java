/*
 * Stand-in for CameraX's default GL surface processor, which R8 left under an app name: tasks run
 * on its GL executor (runSafely calls the failure task when that executor refuses or the task
 * throws), and tryRelease releases it once a release was requested. There is no GL renderer
 * here, so releasing frees nothing.
 */
package app.camera;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class GlRendererProcessor {
    private final Executor glExecutor;
    public boolean releaseRequested;
    private boolean released;

    public GlRendererProcessor(Executor glExecutor) {
        this.glExecutor = glExecutor;
    }

    public void runSafely(Runnable task, Runnable onFailure) {
        try {
            glExecutor.execute(() -> {
                if (released) {
                    onFailure.run();
                    return;
                }
                try {
                    task.run();
                } catch (RuntimeException error) {
                    onFailure.run();
                }
            });
        } catch (RejectedExecutionException refused) {
            onFailure.run();
        }
    }

    public void tryRelease() {
        if (releaseRequested)
            released = true;
    }
}
