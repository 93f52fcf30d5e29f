/*
 * Stand-in for the shrunk name of Play services' IGoogleLocationManagerService binder proxy.
 */
package W1;

import android.os.IBinder;

public class x_2 extends T1.a_2 {
    public x_2(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }
}
