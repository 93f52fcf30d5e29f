/*
 * A deferred task that redraws one widget through the provider's shared helper when run, then
 * returns Unit; it holds only the context and the widget id.
 */
package app.capture;

import android.content.Context;

import com.draradex.app.daywidget.DayWidgetProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WidgetRefreshTask implements Function0 {
    public final Context context;
    public final int widgetId;

    public WidgetRefreshTask(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
    }

    @Override // Function0
    public final Object invoke() {
        DayWidgetProvider.widgetHelper.refreshWidget(this.context, this.widgetId);
        return Unit.INSTANCE;
    }
}
