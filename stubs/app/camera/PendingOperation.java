/*
 * Stand-in for a deferred CameraX processing operation (execute), which R8 left under an app name.
 */
package app.camera;

public interface PendingOperation {
    void execute();
}
