/*
 * Stand-in for the shrunk name of a Play services parcelable configuration of four values, written
 * into binder calls by G1.f_2.
 */
package G1;

import android.os.Parcel;
import android.os.Parcelable;

public final class g_2 implements Parcelable {
    public final int first;
    public final int second;
    public final int third;
    public final boolean flag;

    public g_2(int first, int second, int third, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(third);
        dest.writeInt(flag ? 1 : 0);
    }

    static g_2 read(Parcel source) {
        return new g_2(source.readInt(), source.readInt(), source.readInt(), source.readInt() != 0);
    }
}
