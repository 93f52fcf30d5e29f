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

import checks.Checks;
import functions.StateListener;
import text.StringMatch;
import text.StringOps;
import v4.Unit;

public final class DayActionHandler implements StateListener {
    public final Context context;
    public final Intent intent;
    public final int widgetId;

    public DayActionHandler(Context context, int i, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.widgetId = i;
    }

    @Override // functions.StateListener
    public final Object run() {
        WidgetRefresher widgetRefresher = DayWidgetProvider.widgetHelper;
        Context context = this.context;
        WidgetStateStore widgetStateStoreObtainDayStore = DayWidgetHub.INSTANCE.obtainDayStore(context);
        if (!DayWidgetHub.isQuarantined(context)) {
            WidgetLease leaseReadLease = widgetStateStoreObtainDayStore.readLease();
            // A missing lease, or a missing or different generation extra, drops the intent, so an
            // action from an older lease changes nothing.
            if (leaseReadLease != null && Checks.equal(this.intent.getStringExtra("generation"), leaseReadLease.generation)) {
                long jCurrentTimeMillis = System.currentTimeMillis();
                // The current time is passed in; a null result stops the run before any UI change.
                JSONObject jSONObjectEnsure = widgetStateStoreObtainDayStore.currentSnapshot(jCurrentTimeMillis);
                if (jSONObjectEnsure != null) {
                    JsonActionFunction widgetEvent = new JsonActionFunction(1, this.intent, jSONObjectEnsure);
                    // UI state is updated before the redraw so that the redraw reflects this
                    // event.
                    widgetStateStoreObtainDayStore.updateUiState(this.widgetId, leaseReadLease, widgetEvent);
                    DayWidgetProvider.widgetHelper.refreshWidget(context, this.widgetId);
                    String stringExtra = this.intent.getStringExtra("action");
                    if (stringExtra != null) {
                        // Only actions prefixed "day:" trigger a refresh: "day:next" refreshes
                        // "next", while "open" triggers none.
                        if (!StringMatch.startsWith(stringExtra, "day:")) {
                            stringExtra = null;
                        }
                        if (stringExtra != null) {
                            String strRemovePrefix = StringOps.removePrefix(stringExtra, "day:");
                            WidgetRefresher.refresh(context, strRemovePrefix, null, null, null, 28);
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
