/*
 * Stand-in for the shrunk name of appcompat's AppCompatDrawableManager (static b = the default
 * tint mode, SRC_IN), whose tinting R8 merged into the app's classes.
 */
package j;

import android.graphics.PorterDuff;

public final class o_2 {
    public static final PorterDuff.Mode b = PorterDuff.Mode.SRC_IN;

    private o_2() {
    }
}
