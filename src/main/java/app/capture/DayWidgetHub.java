/*
 * Process-wide holder, in static fields, for the day widget's stores, listener and background
 * threads. handleOpenIntent filters an incoming widget intent and queues a DispatchTask on the
 * single-thread executor, which later takes the store from obtainDayStore and calls setPending.
 * Each store is created lazily on first request and then shared. isQuarantined is checked before
 * any pending action is written.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;

import app.callback.CallbackHandler;
import app.state.StateHolder;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public class DayWidgetHub {
    public static StateHolder actionStore;
    public static WidgetStateStore dayStore;
    public static CallbackHandler listener;
    /**
     * This field is volatile, so a quarantine set on another thread is seen by the executor thread
     * without locking. isQuarantined also reads a preference, so this flag being false does not by
     * itself mean the widget is not quarantined.
     */
    public static volatile boolean quarantined;
    public static final DayWidgetHub INSTANCE = new DayWidgetHub();
    /**
     * A single thread runs the queued taps one at a time, in the order they arrive.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final ExecutorService secondaryExecutor = Executors.newSingleThreadExecutor();
    public static final CopyOnWriteArraySet<kotlin.jvm.functions.Function0<?>> listeners = new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet changeListeners = new CopyOnWriteArraySet<>();

    public static boolean handleOpenIntent(Context context, Intent intent) {
        // The method returns false for settings taps, and also for any intent whose action is not
        // the day widget open action.
        if (!Intrinsics.areEqual(intent.getAction(), "com.draradex.app.DAY_WIDGET_OPEN") || Intrinsics.areEqual(intent.getStringExtra("widget_action"), "settings")) {
            return false;
        }
        String owner = intent.getStringExtra("widget_owner");
        if (owner == null) {
            return false;
        }
        String session = intent.getStringExtra("widget_session");
        if (session == null) {
            return false;
        }
        String scope = intent.getStringExtra("widget_scope");
        if (scope == null) {
            return false;
        }
        String generation = intent.getStringExtra("widget_generation");
        if (generation == null) {
            return false;
        }
        String action = intent.getStringExtra("widget_action");
        if (action == null) {
            return false;
        }
        // A true result only means the tap was queued. Whether it is stored is decided later, on
        // the executor thread, by setPending.
        executor.execute(new DispatchTask(context, owner, session, scope, generation, action, intent, 0));
        return true;
    }

    public static boolean isQuarantined(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!quarantined) {
            // A missing quarantine key counts as not quarantined.
            if (!context.getSharedPreferences("draradex_day_widget_style", Context.MODE_PRIVATE).getBoolean("quarantine", false)) {
                return false;
            }
        }
        return true;
    }

    // The channel's name for obtainActionStore.
    public static StateHolder actionStore(Context context) {
        return INSTANCE.obtainActionStore(context);
    }

    /**
     * The method is synchronized on INSTANCE, so two threads asking at once still share one store.
     * The cached store is built from the application context rather than the caller's context.
     */
    public final synchronized WidgetStateStore obtainDayStore(Context context) {
        WidgetStateStore widgetStateStore;
        Intrinsics.checkNotNullParameter(context, "context");
        widgetStateStore = dayStore;
        if (widgetStateStore == null) {
            Object actions = WidgetStateStore.validActions;
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            widgetStateStore = new WidgetStateStore(new StateHolder(applicationContext, "draradex_day_widget", "draradex_day_widget_v1"));
            dayStore = widgetStateStore;
        }
        return widgetStateStore;
    }

    public final synchronized StateHolder obtainActionStore(Context context) {
        StateHolder stateHolder;
        Intrinsics.checkNotNullParameter(context, "context");
        stateHolder = actionStore;
        if (stateHolder == null) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            stateHolder = new StateHolder(new StateHolder(applicationContext, "draradex_widget_actions", "draradex_widget_actions_v1"));
            actionStore = stateHolder;
        }
        return stateHolder;
    }
}
