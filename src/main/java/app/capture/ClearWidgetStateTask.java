/*
 * A deferred task whose kind chooses between two jobs: erasing per-widget UI entries from the
 * shared day store, or redrawing widgets and notifying the hub's listener. Calling run does the
 * work and returns Unit.
 */
package app.capture;

import android.content.Context;

import com.draradex.app.daywidget.DayWidgetProvider;

import org.json.JSONObject;

import app.callback.CallbackHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 drops the stored UI state of the given widgets; any other kind
 * redraws them and notifies the hub's listener.
 */
public final class ClearWidgetStateTask implements Function0 {

    /**
     * Zero selects state clearing; every other value, including negatives, selects redraw.
     */
    public final int kind;

    public final Context context;

    public final int[] widgetIds;

    /**
     * The third argument becomes kind, and the ids array is kept as the same reference.
     */
    public ClearWidgetStateTask(int[] ids, Context context, int kind) {
        this.kind = kind;
        this.widgetIds = ids;
        this.context = context;
    }

    @Override // Function0
    public final Object invoke() {
        try {
            CallbackHandler callbackHandler;
            switch (this.kind) {
                case 0:
                    for (int appWidgetId : this.widgetIds) {
                        // The store is looked up again for each id, and each id's edit is saved on
                        // its own.
                        WidgetStateStore store = DayWidgetHub.INSTANCE.obtainDayStore(context);
                        // Locking the store keeps one widget's read, edit and save from
                        // interleaving with other code that synchronizes on the same store.
                        synchronized (store) {
                            // Edits go to a fresh object parsed from the stored state's text, and
                            // only that object is saved.
                            JSONObject stateCopy = new JSONObject(store.state.toString());
                            JSONObject ui = stateCopy.optJSONObject("ui");
                            // With no ui object the state is still saved unchanged; ui keys are
                            // widget ids as strings, so id 42 removes "42".
                            if (ui != null) {
                                ui.remove(String.valueOf(appWidgetId));
                            }
                            store.save(stateCopy);
                        }
                    }
                    return Unit.INSTANCE;
                default:
                    for (int appWidgetId : this.widgetIds) {
                        DayWidgetProvider.widgetHelper.refreshWidget(context, appWidgetId);
                    }
                    // The listener is optional; with none set, only the redraws happen.
                    callbackHandler = DayWidgetHub.listener;
                    if (callbackHandler != null) {
                        callbackHandler.invoke();
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
