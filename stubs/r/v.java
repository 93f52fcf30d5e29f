/*
 * Stand-in for the shrunk name of a CameraX camera2 internal holder (b = the value handed to
 * r.e_2.a).
 */
package r;

public class v {
    public Object b;
}
