/*
 * Stand-in for the shrunk name of CameraX's camera info (a = the sensor orientation source, whose
 * a() is the rotation in degrees).
 */
package androidx.camera.core.impl;

public class X_2 {
    public final Rotation a;

    public X_2(Rotation rotation) {
        this.a = rotation;
    }

    public interface Rotation {
        int a();
    }
}
