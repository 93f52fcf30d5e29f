/*
 * Stand-in for the shrunk name of Play services' GmsClient: a BaseGmsClient made for a context,
 * looper, service id and client settings, with its connection listeners.
 */
package I1;

import android.content.Context;
import android.os.Looper;

public abstract class h_2 extends c_2 {
    public h_2(Context context, Looper looper, int serviceId, e_2 settings, G1.j_2 connectionCallbacks, G1.k_2 connectionFailedListener) {
    }
}
