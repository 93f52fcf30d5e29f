/*
 * Stand-in for CameraX's CameraX instance (mCameraExecutor = its camera executor).
 */
package androidx.camera.core;

import java.util.concurrent.Executor;

public class CameraX {
    public final Executor mCameraExecutor;

    public CameraX(Executor cameraExecutor) {
        this.mCameraExecutor = cameraExecutor;
    }
}
