/*
 * Stand-in for the shrunk name of CameraX's ProcessCameraProvider (a = its lock).
 */
package J;

public class e_2 {
    public final Object a = new Object();
}
