/*
 * Stand-in for the shrunk name of Play services location's internal request (the request, a
 * value, four flags, the maximum wait).
 */
package W1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

public final class k_2 implements Parcelable {
    public final LocationRequest request;
    public final boolean[] flags;
    public final long maxWaitMillis;

    public k_2(LocationRequest request, Object value, boolean first, boolean second, boolean third, boolean fourth, long maxWaitMillis) {
        this.request = request;
        this.flags = new boolean[] { first, second, third, fourth };
        this.maxWaitMillis = maxWaitMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        b_2.b(dest, request);
        dest.writeBooleanArray(this.flags);
        dest.writeLong(maxWaitMillis);
    }
}
