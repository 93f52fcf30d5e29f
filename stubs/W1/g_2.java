/*
 * Stand-in for the shrunk name of Play services location's listener transport (b = the listener
 * wrapper it delivers to).
 */
package W1;

import android.os.Binder;

public final class g_2 extends Binder {
    public final A0.e_2 b;

    public g_2(A0.e_2 holder) {
        this.b = holder;
    }
}
