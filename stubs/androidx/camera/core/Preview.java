/*
 * Stand-in for CameraX's Preview, here only its SurfaceProvider (onSurfaceRequested).
 */
package androidx.camera.core;

public final class Preview {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }
}
