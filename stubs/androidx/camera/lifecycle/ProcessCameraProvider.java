/*
 * Stand-in for CameraX's ProcessCameraProvider (mLock = its lock).
 */
package androidx.camera.lifecycle;

public class ProcessCameraProvider {
    public final Object mLock = new Object();
}
