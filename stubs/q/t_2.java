/*
 * Stand-in for the shrunk name of CameraX camera2's Camera2CameraImpl (d = its state, p = its
 * camera info; x, F and G = its open and reopen steps).
 */
package q;

public abstract class t_2 {
    public volatile r_2 d;
    public androidx.camera.core.impl.X_2 p;

    public abstract void x();

    public abstract void F(boolean fromScheduledReopen);

    public abstract void G(boolean fromScheduledReopen);
}
