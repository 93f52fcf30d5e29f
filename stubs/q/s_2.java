/*
 * Stand-in for the shrunk name of Camera2CameraImpl's reopen scheduler (f = the camera, c = whether
 * the reopen should force the open).
 */
package q;

public abstract class s_2 {
    public final t_2 f;

    public s_2(t_2 camera) {
        this.f = camera;
    }

    public abstract boolean c();
}
