/*
 * Stand-in for the shrunk name of a CameraX value handed to camera observers (J_2.b).
 */
package androidx.camera.core.impl;

public interface K_2 {
}
