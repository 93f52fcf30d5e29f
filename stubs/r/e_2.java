/*
 * Stand-in for the shrunk name of a CameraX camera2 static helper (a). CameraX's camera2 internals
 * are not here, so it cannot run.
 */
package r;

public final class e_2 {
    public static void a(Object value) {
        throw new UnsupportedOperationException("CameraX camera2 internals are not available");
    }
}
