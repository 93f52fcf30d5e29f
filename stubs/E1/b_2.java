/*
 * Stand-in for the shrunk name of a Play services cloud-messaging parcelable request (f = the
 * app's version code, filled in before it is sent).
 */
package E1;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class b_2 implements Parcelable {
    public final Bundle data;
    public int f;

    public b_2(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
        dest.writeInt(f);
    }
}
