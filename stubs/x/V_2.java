/*
 * Stand-in for the shrunk name of a CameraX internal callback (n).
 */
package x;

public interface V_2 {
    void n();
}
