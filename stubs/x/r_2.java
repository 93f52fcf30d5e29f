/*
 * Stand-in for the shrunk name of CameraX's CameraX instance (d = its camera executor).
 */
package x;

import java.util.concurrent.Executor;

public class r_2 {
    public final Executor d;

    public r_2(Executor cameraExecutor) {
        this.d = cameraExecutor;
    }
}
