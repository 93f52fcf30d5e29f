/*
 * Stand-in for the shrunk name of CameraX's DeferrableSurface.SurfaceClosedException (a message
 * and the closed surface).
 */
package androidx.camera.core.impl;

public final class C_2 extends Exception {
    public C_2(String message, D_2 surface) {
        super(message);
    }
}
