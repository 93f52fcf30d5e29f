/*
 * Stand-in for the shrunk name of Camera2CameraImpl's state callback (c = the camera).
 */
package q;

public class q_2 {
    public final t_2 c;

    public q_2(t_2 camera) {
        this.c = camera;
    }
}
