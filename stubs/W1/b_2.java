/*
 * Stand-in for the shrunk name of Play services' parcel helper (b = write a nullable parcelable:
 * 1 and its contents, or 0 for null).
 */
package W1;

import android.os.Parcel;
import android.os.Parcelable;

public final class b_2 {
    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
