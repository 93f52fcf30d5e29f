/*
 * Stand-in for the shrunk name of CameraX's Preview.SurfaceProvider (d = onSurfaceRequested).
 */
package x;

public interface U_2 {
    void d(c0_2 request);
}
