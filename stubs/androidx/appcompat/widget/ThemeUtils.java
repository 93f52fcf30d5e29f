/*
 * Stand-in for appcompat's ThemeUtils, whose button tinting OfflinePlanner holds: a theme
 * attribute's color, its disabled color, its color state list, and the disabled, focused, pressed,
 * checked and empty state sets.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public final class ThemeUtils {
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];

    public static int getThemeAttrColor(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return values.getColorStateList(0);
        } finally {
            values.recycle();
        }
    }

    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList list = getThemeAttrColorStateList(context, attr);
        if (list != null && list.isStateful()) {
            return list.getColorForState(DISABLED_STATE_SET, list.getDefaultColor());
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        int color = getThemeAttrColor(context, attr);
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * value.getFloat()) << 24);
    }
}
