/*
 * Stand-in for the shrunk name of a Play services parcelable request option: a configuration
 * (a), a flag given at construction and a second flag (c) that the sender sets.
 */
package G1;

import android.os.Parcel;
import android.os.Parcelable;

public final class f_2 implements Parcelable {
    public static final Parcelable.Creator<f_2> CREATOR = new Parcelable.Creator<f_2>() {
        @Override
        public f_2 createFromParcel(Parcel source) {
            f_2 options = new f_2(g_2.read(source), source.readInt() != 0);
            options.c = source.readInt() != 0;
            return options;
        }

        @Override
        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };

    public final g_2 a;
    public final boolean flag;
    public boolean c;

    public f_2(g_2 config, boolean flag) {
        this.a = config;
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        a.writeToParcel(dest, flags);
        dest.writeInt(flag ? 1 : 0);
        dest.writeInt(c ? 1 : 0);
    }
}
