/*
 * Mirrors focus onto a wrapped view and its label. The view's selected state follows focus, and
 * the label uses the activity's accent color while focused and its secondary text color otherwise.
 */
package app.capture;

import android.view.View;
import android.widget.TextView;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ColorFocusListener implements View.OnFocusChangeListener {
    public final DayWidgetActionActivity activity;
    public final TextView label;
    public final View view;

    public ColorFocusListener(View view, TextView label, DayWidgetActionActivity activity) {
        this.view = view;
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Uses the stored view, not the view argument of the callback.
        this.view.setSelected(hasFocus);
        int color;
        if (hasFocus) {
            DayWidgetTheme dayWidgetTheme = activity.colors;
            // colors is read on every focus change, so it must be assigned before the first focus
            // event or UninitializedPropertyAccessException is thrown.
            if (dayWidgetTheme == null) {
                Intrinsics.throwUninitializedPropertyAccessException("colors");
                throw null;
            }
            color = dayWidgetTheme.accentColor;
        } else {
            DayWidgetTheme dayWidgetTheme = activity.colors;
            if (dayWidgetTheme == null) {
                Intrinsics.throwUninitializedPropertyAccessException("colors");
                throw null;
            }
            color = dayWidgetTheme.secondaryTextColor;
        }
        label.setTextColor(color);
    }
}
