/*
 * Stand-in for the shrunk name of Play services location's parcelable request update (operation,
 * internal request, a value, transport, a value, callback, tag).
 */
package W1;

import android.os.Parcel;
import android.os.Parcelable;

public final class l_2 implements Parcelable {
    public final int operation;
    public final k_2 request;
    public final g_2 transport;
    public final c_2 callback;
    public final String tag;

    public l_2(int operation, k_2 request, Object first, g_2 transport, Object second, c_2 callback, String tag) {
        this.operation = operation;
        this.request = request;
        this.transport = transport;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operation);
        b_2.b(dest, request);
        dest.writeStrongBinder(transport);
        dest.writeStrongBinder(callback);
        dest.writeString(tag);
    }
}
