/*
 * Stand-in for the shrunk name of a Play services location parcelable request (the request sent
 * with a PendingIntent).
 */
package c2;

import android.os.Parcelable;

public interface m_2 extends Parcelable {
}
