/*
 * Stand-in for the shrunk name of a camera reopen task that R8 placed in this package (b = cancelled,
 * d = the camera state callback it reopens through), whose run R8 merged into the app's classes.
 */
package androidx.lifecycle;

public final class K_2 {
    public boolean b;
    public final Object d;

    public K_2(Object stateCallback) {
        this.d = stateCallback;
    }
}
