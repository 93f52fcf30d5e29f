/*
 * Stand-in for the shrunk name of Play services' cloud-messaging callback binder, made for the
 * client and the task completion source the reply settles.
 */
package U1;

import android.os.Binder;

public final class d_2 extends Binder {
    public d_2(e_2 client, Object completionSource) {
    }
}
