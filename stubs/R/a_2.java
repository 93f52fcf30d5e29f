/*
 * Stand-in for the shrunk name of androidx.core.graphics.ColorUtils (a = compositeColors); it
 * hands on to the real one.
 */
package R;

import androidx.core.graphics.ColorUtils;

public final class a_2 {
    public static int a(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
