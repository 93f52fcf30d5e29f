/*
 * Stand-in for the shrunk name of a CameraX internal value that DispatchTask's (a0_2, c0_2)
 * constructor takes and drops.
 */
package androidx.camera.core.impl;

public interface c0_2 {
}
