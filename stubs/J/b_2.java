/*
 * Stand-in for the shrunk name of CameraX's bound camera (c = the camera implementation).
 */
package J;

public class b_2 {
    public final q.t_2 c;

    public b_2(q.t_2 camera) {
        this.c = camera;
    }
}
