/*
 * Stand-in for the shrunk name of the IMessengerCompat binder proxy.
 */
package E1;

import android.os.IBinder;
import android.os.IInterface;

public final class e_2 implements IInterface {
    private final IBinder remote;

    public e_2(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
