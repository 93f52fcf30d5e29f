/*
 * Zero-argument actions that DayWidgetActionActivity runs, one per mode, all reading the same
 * activity and JSON item. Modes 0, 1, 4 and the default call activity methods and return Unit.
 * Modes 2 and 3 return the ApiRequester result so a follow-up callback can use it, as the habit
 * branch of DayWidgetDataHandler does with mode 2.
 */
package app.capture;

import app.api.ApiRequester;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class WidgetActionTask implements Function0 {

    public final int mode;
    public final DayWidgetActionActivity activity;
    public final JSONObject item;

    public WidgetActionTask(DayWidgetActionActivity activity, JSONObject item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            // Mode 0 is the confirm step for complete-task and uncomplete-task; the status is read
            // from the action when the task runs, not when it was built.
            switch (this.mode) {
                case 0: {
                    activity.submitOccurrenceStatus(item, activity.getWidgetAction().equals("complete-task") ? "done" : "pending", null);
                    return unit;
                }
                case 1: {
                    // Mode 1 expects the item to carry a ready path string and body object;
                    // missing either throws JSONException.
                    String path = item.getString("path");
                    Intrinsics.checkNotNullExpressionValue(path, "getString(...)");
                    JSONObject body = item.getJSONObject("body");
                    Intrinsics.checkNotNullExpressionValue(body, "getJSONObject(...)");
                    activity.sendCommand(path, body);
                    return unit;
                }
                case 2: {
                    ApiRequester api = activity.api;
                    // api is a late-initialised field; reading it before it is set throws instead
                    // of going on with null.
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    // Example: habit id h1 and widgetData today T give the path habits/h1?day=T;
                    // the response is returned for the follow-up callback.
                    return ApiRequester.requestJson(api, "habits/" + item.getString("id") + "?day=" + activity.widgetData.getString("today"), 6);
                }
                case 3: {
                    ApiRequester api = activity.api;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    // Mode 3 posts the item as a money preview and returns the result without
                    // handling it here.
                    return api.sendJson(item, "money/preview", "POST");
                }
                case 4: {
                    activity.showTaskDetails(item);
                    return unit;
                }
                default: {
                    // Default mode confirms a preview: the item must hold a preview_token, which
                    // is sent together with a fresh random command_id.
                    JSONObject body = new JSONObject().put("command_id", UUID.randomUUID().toString())
                            .put("preview_token", item.getString("preview_token"));
                    Intrinsics.checkNotNullExpressionValue(body, "put(...)");
                    activity.sendCommand("money/confirm", body);
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
