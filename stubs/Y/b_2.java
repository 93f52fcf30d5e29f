/*
 * Stand-in for the shrunk name of the state precondition check CameraX uses (f = checkState with
 * a message), handed on to androidx.core's Preconditions.
 */
package Y;

import androidx.core.util.Preconditions;

public final class b_2 {
    public static void f(Object message, boolean expression) {
        Preconditions.checkState(expression, message == null ? null : String.valueOf(message));
    }
}
