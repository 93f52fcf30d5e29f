/*
 * Stand-in for the shrunk name of a CameraX internal task (a = run it).
 */
package androidx.camera.core.impl;

public interface a0_2 {
    void a();
}
