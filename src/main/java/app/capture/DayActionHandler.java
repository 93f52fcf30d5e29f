/*
 * Handles a widget action intent. If the widget is not quarantined and the intent's generation
 * matches the store's current lease, it records the event in the widget's UI state and redraws the
 * widget. For actions prefixed "day:" it also starts a day refresh. Any failed check ends the run
 * quietly with Unit.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;

import com.draradex.app.daywidget.DayWidgetProvider;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class DayActionHandler implements Function0 {
    public final Context context;
    public final Intent intent;
    public final int widgetId;

    public DayActionHandler(Context context, int widgetId, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.widgetId = widgetId;
    }

    @Override // Function0
    public final Object invoke() {
        WidgetStateStore store = DayWidgetHub.INSTANCE.obtainDayStore(context);
        if (!DayWidgetHub.isQuarantined(context)) {
            WidgetLease lease = store.readLease();
            // A missing lease, or a missing or different generation extra, drops the intent, so an
            // action from an older lease changes nothing.
            if (lease != null && Intrinsics.areEqual(this.intent.getStringExtra("generation"), lease.generation)) {
                long now = System.currentTimeMillis();
                // The current time is passed in; a null result stops the run before any UI change.
                JSONObject snapshot = store.currentSnapshot(now);
                if (snapshot != null) {
                    JsonActionFunction widgetEvent = new JsonActionFunction(1, this.intent, snapshot);
                    // UI state is updated before the redraw so that the redraw reflects this
                    // event.
                    store.updateUiState(this.widgetId, lease, widgetEvent);
                    DayWidgetProvider.widgetHelper.refreshWidget(context, this.widgetId);
                    String action = this.intent.getStringExtra("action");
                    if (action != null) {
                        // Only actions prefixed "day:" trigger a refresh: "day:next" refreshes
                        // "next", while "open" triggers none.
                        if (!StringsKt.startsWith(action, "day:", false)) {
                            action = null;
                        }
                        if (action != null) {
                            String day = StringsKt.removePrefix(action, "day:");
                            WidgetRefresher.refresh(context, day, null, null, null, 28);
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
