/*
 * Stand-in for the shrunk name of Play services' BaseGmsClient: a client of a Play services
 * binder service (c = the interface of a connected binder, f = the API's features, h = extra
 * request arguments, j = getService, k = the service descriptor, l = the start action). There is
 * no Play services here for a client to bind to, so no client is ever connected and j fails the
 * way a lost connection does.
 */
package I1;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.Feature;

public abstract class c_2 implements com.google.android.gms.common.api.Api.Client {
    public abstract IInterface c(IBinder binder);

    public abstract String k();

    public abstract String l();

    public Feature[] f() {
        return new Feature[0];
    }

    public Bundle h() {
        return new Bundle();
    }

    public boolean m() {
        return false;
    }

    public IInterface j() throws DeadObjectException {
        throw new DeadObjectException();
    }
}
