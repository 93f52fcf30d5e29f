/*
 * Stand-in for the shrunk name of Play services' ICloudMessagingService proxy (a = the remote
 * binder).
 */
package U1;

import android.os.IBinder;
import android.os.IInterface;

public class c_2 implements IInterface {
    public final IBinder a;

    public c_2(IBinder remote) {
        this.a = remote;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }
}
