/*
 * Stand-in for the shrunk name of Play services location's registration callback (the task
 * completion source and the transport it registers).
 */
package W1;

import android.os.Binder;

public final class c_2 extends Binder {
    public c_2(Object completionSource, g_2 transport) {
    }
}
