/*
 * Stand-in for the shrunk name of a CameraX value handed to camera observers.
 */
package m4;

public interface c_2 extends androidx.camera.core.impl.K_2 {
}
