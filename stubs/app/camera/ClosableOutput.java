/*
 * Stand-in for a CameraX surface output that can be closed (close), which R8 left under an app
 * name.
 */
package app.camera;

public interface ClosableOutput {
    void close();
}
