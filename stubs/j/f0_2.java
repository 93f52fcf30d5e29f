/*
 * Stand-in for the shrunk name of appcompat's ThemeUtils, whose button tinting R8 merged into the
 * app's classes: b = a theme attribute's color, a = its disabled color, c = its color state list;
 * static b/c/d/e/f_3 = the disabled, focused, pressed, checked and empty state sets.
 */
package j;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public final class f0_2 {
    public static final int[] b = {-android.R.attr.state_enabled};
    public static final int[] c = {android.R.attr.state_focused};
    public static final int[] d = {android.R.attr.state_pressed};
    public static final int[] e = {android.R.attr.state_checked};
    public static final int[] f_3 = new int[0];

    public static int b(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }

    public static ColorStateList c(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return values.getColorStateList(0);
        } finally {
            values.recycle();
        }
    }

    public static int a(Context context, int attr) {
        ColorStateList list = c(context, attr);
        if (list != null && list.isStateful()) {
            return list.getColorForState(b, list.getDefaultColor());
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        int color = b(context, attr);
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * value.getFloat()) << 24);
    }
}
