/*
 * Stand-in for a shrunk exception name R8 gave two library exceptions: CameraX's "operation
 * cancelled" and Kotlin's unmatched-when error. Unchecked, with a message.
 */
package D2;

public final class n_2 extends RuntimeException {
    public n_2(String message) {
        super(message);
    }
}
