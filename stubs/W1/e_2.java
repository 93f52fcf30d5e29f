/*
 * Stand-in for the shrunk name of Play services location's status callback binder (a value and
 * the task completion source the reply settles).
 */
package W1;

import android.os.Binder;

public final class e_2 extends Binder {
    public e_2(Object value, Object completionSource) {
    }
}
