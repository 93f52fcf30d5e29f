/*
 * Stand-in for the shrunk name of a CameraX internal callback (a), also handed to camera observers.
 */
package x;

public interface W_2 extends androidx.camera.core.impl.K_2 {
    void a();
}
