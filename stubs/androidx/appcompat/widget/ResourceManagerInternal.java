/*
 * Stand-in for appcompat's ResourceManagerInternal (getPorterDuffColorFilter = the color filter
 * for a tint color and mode).
 */
package androidx.appcompat.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class ResourceManagerInternal {
    public static PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
