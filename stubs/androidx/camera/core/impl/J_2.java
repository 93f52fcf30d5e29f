/*
 * Stand-in for the shrunk name of a CameraX observer interface (b = receive a value).
 */
package androidx.camera.core.impl;

public interface J_2 {
    void b(K_2 value);
}
