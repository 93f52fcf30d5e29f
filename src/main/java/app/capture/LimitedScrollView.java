/*
 * Scroll view whose measured height never exceeds 72% of the screen height, nor the parent's limit
 * when the parent sets one.
 */
package app.capture;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public final class LimitedScrollView extends ScrollView {
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.72);
        // For example, a 2000 px screen caps the height at 1440, and a 1000 px parent bound lowers
        // it to 1000.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
        }
        // AT_MOST, so content shorter than the cap keeps its own height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }

    public LimitedScrollView(Context context) {
        super(context);
    }
}
