/*
 * AppWidgetProvider for the day widget. Every callback that does work hands it to runAsync, which
 * holds the broadcast open with goAsync and runs an AsyncRunnable on WidgetState's shared
 * executor, passing it the PendingResult. Size changes refresh the one widget, and deletions and
 * updates both run ClearWidgetStateTask with different final arguments. Enabling schedules a
 * refresh, and the custom change action is honoured only for widget ids the app currently reports.
 */
package com.draradex.app.daywidget;

import tasks.AsyncRunnable;

import app.callback.CallbackHandler;

import app.capture.ClearWidgetStateTask;
import app.capture.DayActionHandler;
import app.capture.WidgetRefreshTask;
import app.capture.WidgetRefresher;
import app.capture.WidgetState;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.impl.WorkManagerImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DayWidgetProvider extends AppWidgetProvider {
    public static final WidgetRefresher widgetHelper = new WidgetRefresher();

    // The channel's calls: redraw every widget, and plan the timed work.
    public static void refresh(Context context) {
        WidgetRefresher.refresh(context);
    }

    public static void schedule(Context context, Long boundary, String workId) {
        WidgetRefresher.scheduleRefresh(context, boundary, workId);
    }

    public void runAsync(Function0 action) {
        // goAsync must be called inside the broadcast callback, before it returns, or there is no
        // pending result to hand to the runnable.
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        WidgetState.executor.execute(new AsyncRunnable(9, action, pendingResult));
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        runAsync(new WidgetRefreshTask(context, appWidgetId));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        runAsync(new ClearWidgetStateTask(appWidgetIds, context, 0));
    }

    @Override
    public void onDisabled(Context context) {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(context);
        // Passes the work names used for the widget's refresh, immediate refresh and calendar work
        // to WorkManagerImpl when the last widget is removed.
        wm.cancelUniqueWork("draradex-day-widget-refresh");
        wm.cancelUniqueWork("draradex-day-widget-refresh-now");
        wm.cancelAllWorkByTag("draradex-day-widget-calendar");
    }

    @Override
    public void onEnabled(Context context) {
        // Any registered WidgetState listener is notified before an initial refresh is scheduled
        // with no boundary or tag.
        CallbackHandler handler = WidgetState.listener;
        if (handler != null) handler.invoke();
        WidgetRefresher.scheduleRefresh(context, null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first so the standard widget broadcasts still reach onUpdate,
        // onDeleted and the other callbacks; the custom action is checked afterwards.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (Intrinsics.areEqual(action, "com.draradex.app.DAY_WIDGET_CHANGE")) {
            // The id defaults to -1 when the extra is absent, so such an intent is dropped unless
            // WidgetRefresher.ids returns -1.
            int widgetId = intent.getIntExtra("appWidgetId", -1);
            boolean owned = false;
            int[] ids = WidgetRefresher.ids(context);
            int length = ids.length;
            // Linear scan over the current widget ids; it stops at the first match, and an empty
            // array leaves owned false.
            int i = 0;
            while (true) {
                if (i < length) {
                    if (widgetId == ids[i]) {
                        owned = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (owned) {
                runAsync(new DayActionHandler(context, widgetId, intent));
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Uses the same task as onDeleted with a different final argument.
        runAsync(new ClearWidgetStateTask(appWidgetIds, context, 1));
    }
}
