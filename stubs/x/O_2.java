/*
 * Stand-in for the shrunk name of CameraX's ImageProxy (m = its image info; its size).
 */
package x;

public interface O_2 {
    f_2 m();

    int getWidth();

    int getHeight();
}
