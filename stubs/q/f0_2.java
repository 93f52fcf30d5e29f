/*
 * Stand-in for the shrunk name of CameraX camera2's SynchronizedCaptureSession implementation
 * (static r = one of its deferred session steps). CameraX's capture-session internals are not
 * here, so that step cannot run.
 */
package q;

public abstract class f0_2 implements e0_2 {
    public static void r(f0_2 session) {
        throw new UnsupportedOperationException("CameraX capture sessions are not available");
    }
}
