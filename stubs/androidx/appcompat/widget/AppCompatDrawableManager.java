/*
 * Stand-in for appcompat's AppCompatDrawableManager (DEFAULT_MODE = the default tint mode,
 * SRC_IN), whose tinting OfflinePlanner holds.
 */
package androidx.appcompat.widget;

import android.graphics.PorterDuff;

public final class AppCompatDrawableManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private AppCompatDrawableManager() {
    }
}
