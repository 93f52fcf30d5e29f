/*
 * Stand-in for CameraX's processing SurfaceEdge, which R8 left under an app name: an edge
 * disconnects from its surface and is then marked closed.
 */
package app.camera;

public abstract class OutputEdge {
    public boolean closed;

    public abstract void disconnect();
}
