/*
 * Stand-in for the shrunk name of androidx.work.Data's byte form (c = toByteArrayInternal) over
 * the shrunk T0.h_2; it hands on to the real Data.
 */
package Y1;

import androidx.work.Data;

public final class f4_2 {
    public static byte[] c(T0.h_2 data) {
        return Data.toByteArrayInternal(data.data);
    }
}
