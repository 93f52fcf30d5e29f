/*
 * Stand-in for the shrunk name of a Play services binder that carries a status callback to the
 * remote service.
 */
package H1;

import android.os.Binder;

public final class l_2 extends Binder {
    public l_2(Object callback) {
    }
}
