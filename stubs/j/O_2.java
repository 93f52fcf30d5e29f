/*
 * Stand-in for the shrunk name of appcompat's ResourceManagerInternal (e = the color filter for a
 * tint color and mode).
 */
package j;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class O_2 {
    public static PorterDuffColorFilter e(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
