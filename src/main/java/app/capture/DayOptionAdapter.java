/*
 * Spinner adapter over a list of strings. Each row is a label built by the owning
 * DayWidgetActionActivity instead of a view inflated from the layout passed to super. getView
 * draws the closed spinner as a vertically centred label of up to two lines with a trailing
 * chevron. getDropDownView draws each open-list row with the theme's text and background colors
 * swapped. Both read the activity's colors, which must be set before the spinner is first drawn,
 * or the call throws.
 */
package app.capture;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DayOptionAdapter extends ArrayAdapter {
    public final DayWidgetActionActivity activity;
    /**
     * The same list given to super. Every element must be a String, because both view methods cast
     * items.get(position).
     */
    public final ArrayList items;

    public DayOptionAdapter(DayWidgetActionActivity activity, ArrayList items) {
        super(activity, android.R.layout.simple_spinner_dropdown_item, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The recycled view argument is ignored, so a new label is built for every row on every
        // call.
        String value = (String) this.items.get(position);
        List parsers = DayWidgetActionActivity.OPTIONS;
        DayWidgetActionActivity host = this.activity;
        TextView label = host.createLabel(16, value);
        label.setPadding(host.dp(20), host.dp(16), host.dp(20), host.dp(16));
        label.setMinHeight(host.dp(52));
        DayWidgetTheme theme = host.colors;
        if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colors");
            throw null;
        }
        // The colors are deliberately inverted: the theme's backgroundColor becomes the text color
        // and its textColor becomes the row background, so open rows stand out against the screen.
        label.setTextColor(theme.backgroundColor);
        DayWidgetTheme backgroundTheme = host.colors;
        if (backgroundTheme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colors");
            throw null;
        }
        label.setBackgroundColor(backgroundTheme.textColor);
        return label;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        String value = (String) this.items.get(position);
        List parsers = DayWidgetActionActivity.OPTIONS;
        DayWidgetActionActivity host = this.activity;
        TextView label = host.createLabel(16, value);
        label.setMinHeight(host.dp(56));
        // Centring vertically keeps one- and two-line labels centred within the 56 dp minimum
        // height.
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(host.dp(16), host.dp(12), host.dp(16), host.dp(12));
        label.setMaxLines(2);
        DayWidgetTheme theme = host.colors;
        if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colors");
            throw null;
        }
        // The chevron sits at the end edge. Its intrinsic size of dp(18) sets its bounds, and it
        // uses the theme's secondaryTextColor.
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                new IconDrawable("chevron", theme.secondaryTextColor, host.dp(18)),
                null);
        label.setCompoundDrawablePadding(host.dp(8));
        return label;
    }
}
