/*
 * Stand-in for CameraX's DeferrableSurface and its SurfaceClosedException (a message and the
 * closed surface).
 */
package androidx.camera.core.impl;

public abstract class DeferrableSurface {
    public static final class SurfaceClosedException extends Exception {
        public SurfaceClosedException(String message, DeferrableSurface surface) {
            super(message);
        }
    }
}
