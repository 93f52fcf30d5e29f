/*
 * Stand-in for the shrunk name of CameraX's DeferrableSurface.
 */
package androidx.camera.core.impl;

public abstract class D_2 {
}
