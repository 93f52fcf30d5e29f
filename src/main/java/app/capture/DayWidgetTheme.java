/*
 * Computes every widget color once in the constructor from the current light or dark mode and two
 * status flags, and exposes them as final fields for whoever draws the widget.
 */
package app.capture;

import android.graphics.Color;

import com.draradex.app.daywidget.DayWidgetActionActivity;

/**
 * Resolved colors for the day widget. The whole palette is picked from the
 * dark or light variant, and the accent follows the item's status.
 */
public final class DayWidgetTheme {
    public final boolean isDark;
    public final int backgroundColor;
    public final int totalColor;
    public final int textColor;
    public final int surfaceColor;
    public final int accentColor;
    public final int accentTextColor;
    public final int secondaryTextColor;

    public DayWidgetTheme(DayWidgetActionActivity context, boolean hasFocused, boolean hasCompleted) {
        // The mode is read only once, so a later theme switch shows up only when a new instance is
        // built.
        boolean isDark = new ThemeMode(context).isDark;
        this.isDark = isDark;
        this.backgroundColor = Color.parseColor(isDark ? "#131720" : "#F4F6FB");
        this.totalColor = Color.parseColor(isDark ? "#697382" : "#A5AEBE");
        this.textColor = Color.parseColor(isDark ? "#FFFFFF" : "#1A1E29");
        this.surfaceColor = Color.parseColor(isDark ? "#F3F5F8" : "#232937");
        this.secondaryTextColor = Color.parseColor(isDark ? "#E5E8EE" : "#303847");
        // Completed wins over focused: with both flags true the completed pair is used, and with
        // neither the third pair applies.
        this.accentColor = Color.parseColor(hasCompleted
                ? (isDark ? "#23835F" : "#65C69D")
                : hasFocused
                    ? (isDark ? "#7953B5" : "#B7A0F8")
                    : (isDark ? "#3478D4" : "#6A9FFF"));
        this.accentTextColor = isDark ? Color.WHITE : Color.parseColor("#131720");
    }
}
