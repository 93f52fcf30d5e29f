/*
 * A deferred task that redraws one widget through the provider's shared helper when run, then
 * returns Unit; it holds only the context and the widget id.
 */
package app.capture;

import android.content.Context;

import com.draradex.app.daywidget.DayWidgetProvider;

import functions.StateListener;
import kotlin.Unit;

public final class WidgetRefreshTask implements StateListener {
    public final Context context;
    public final int widgetId;

    public WidgetRefreshTask(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
    }

    @Override // functions.StateListener
    public final Object run() {
        DayWidgetProvider.widgetHelper.refreshWidget(this.context, this.widgetId);
        return Unit.INSTANCE;
    }
}
