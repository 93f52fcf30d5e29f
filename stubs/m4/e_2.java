/*
 * Stand-in for the shrunk name of a CameraX holder of the camera implementation (b).
 */
package m4;

public class e_2 {
    public Object b;
}
