/*
 * Stand-in for the shrunk name of a CameraX internal callback (c).
 */
package y;

public interface c_2 {
    void c();
}
