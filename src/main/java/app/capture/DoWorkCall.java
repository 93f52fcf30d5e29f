/*
 * Packages the arguments for one call to DayWidgetRefreshWorker.isStillCurrent so the check can
 * run later as an I4.a_2 that takes no arguments. The constructor captures worker, context, lease,
 * day and timezoneId, and a() passes them on unchanged and returns whatever isStillCurrent
 * returns, whatever value kind holds.
 */
package app.capture;

import android.content.Context;

import com.draradex.app.daywidget.DayWidgetRefreshWorker;

public final class DoWorkCall extends J4.g_2 implements I4.a_2 {
    public final Context context;
    public final String day;
    public final WidgetLease expected;
    public final long timezoneId;
    public final int kind;
    public final DayWidgetRefreshWorker worker;


    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                WidgetLease widgetLease = expected;
                return DayWidgetRefreshWorker.isStillCurrent(worker, context, widgetLease, day, timezoneId);
            default:
                Context context2 = this.context;
                WidgetLease widgetLease2 = expected;
                return DayWidgetRefreshWorker.isStillCurrent(worker, context2, widgetLease2, day, timezoneId);
        }
    }

    public DoWorkCall(DayWidgetRefreshWorker dayWidgetRefreshWorker, Context context, WidgetLease widgetLease, String str, long j, int i) {
        // The super call passes the name current and the descriptor of doWork$current; the
        // trailing Z in that descriptor marks a boolean result, which matches the value a() hands
        // back.
        super(0, J4.h_2.class, "current", "doWork$current(Lcom/draradex/app/daywidget/DayWidgetRefreshWorker;Landroid/content/Context;Lcom/draradex/app/daywidget/WidgetLease;Ljava/lang/String;J)Z", 0);
        this.kind = i;
        this.worker = dayWidgetRefreshWorker;
        this.context = context;
        this.expected = widgetLease;
        this.day = str;
        this.timezoneId = j;
    }
}
