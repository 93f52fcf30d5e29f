/*
 * Stand-in for the shrunk name of Play services location's parcelable listener registration
 * (operation, old transport, new transport, a value, tag).
 */
package W1;

import android.os.Parcel;
import android.os.Parcelable;

public final class j_2 implements Parcelable {
    public final int operation;
    public final g_2 previous;
    public final g_2 transport;
    public final String tag;

    public j_2(int operation, g_2 previous, g_2 transport, Object value, String tag) {
        this.operation = operation;
        this.previous = previous;
        this.transport = transport;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operation);
        dest.writeStrongBinder(previous);
        dest.writeStrongBinder(transport);
        dest.writeString(tag);
    }
}
