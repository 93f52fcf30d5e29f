/*
 * Stand-in for the shrunk name of CameraX camera2's SynchronizedCaptureSession state callback
 * (c and g = the session-state events, each given the session).
 */
package q;

public interface e0_2 {
    void c(e0_2 session);

    void g(e0_2 session);
}
