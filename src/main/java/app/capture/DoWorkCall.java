/*
 * Packages the arguments for one call to DayWidgetRefreshWorker.isStillCurrent so the check can
 * run later as a Function0 that takes no arguments. The constructor captures worker, context, lease,
 * binding and generation, and a() passes them on unchanged and returns whatever isStillCurrent
 * returns, whatever value kind holds.
 */
package app.capture;

import android.content.Context;

import com.draradex.app.daywidget.DayWidgetRefreshWorker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DoWorkCall extends FunctionReferenceImpl implements Function0 {
    public final Context context;
    public final String binding;
    public final WidgetLease expected;
    public final long generation;
    public final int kind;
    public final DayWidgetRefreshWorker worker;


    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DayWidgetRefreshWorker.isStillCurrent(worker, context, expected, binding, generation);
            default:
                return DayWidgetRefreshWorker.isStillCurrent(worker, context, expected, binding, generation);
        }
    }

    public DoWorkCall(DayWidgetRefreshWorker worker, Context context, WidgetLease expected, String binding, long generation, int kind) {
        // The super call passes the name current and the descriptor of doWork$current; the
        // trailing Z in that descriptor marks a boolean result, which matches the value a() hands
        // back.
        super(0, J4.h_2.class, "current", "doWork$current(Lcom/draradex/app/daywidget/DayWidgetRefreshWorker;Landroid/content/Context;Lcom/draradex/app/daywidget/WidgetLease;Ljava/lang/String;J)Z", 0);
        this.kind = kind;
        this.worker = worker;
        this.context = context;
        this.expected = expected;
        this.binding = binding;
        this.generation = generation;
    }
}
