/*
 * Wraps a source JSON object as a one-argument function whose behaviour depends on kind. Kind 0
 * copies five display fields from source into the target object it is given. Any other kind tests
 * whether a ReminderSlot's taskId equals the task_id in source. Kinds 10 to 14, built without a
 * source, read planner ledger entries: 10 keeps rejected ("failed") entries with a slot, 11 parses
 * an entry's slot, 12 keeps snoozed and 13 completing entries, and 14 copies an entry.
 */
package app.capture;

import app.payments.support.ReminderSlotParser;
import app.push.ReminderSlot;

import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetJsonFunction implements Function1 {
    public final int kind;
    public final JSONObject source;


    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    JSONObject target = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(target, "target");
                    for (String key : (List<String>) CollectionsKt.listOf(new String[]{"actual_text", "plan_text", "percent_text", "progress", "period_label"})) {
                        // source.get throws JSONException when a key is missing, so a source that
                        // lacks any of the five fields stops the copy partway, after the earlier
                        // fields have already been written into target.
                        target.put(key, source.get(key));
                    }
                    return Unit.INSTANCE;
                case 10:
                    return Boolean.valueOf(Intrinsics.areEqual(((JSONObject) obj).optString("kind"), "failed")
                            && ((JSONObject) obj).optJSONObject("slot") != null);
                case 11:
                    return ReminderSlotParser.parse(((JSONObject) obj).getJSONObject("slot"));
                case 12:
                    return Boolean.valueOf(Intrinsics.areEqual(((JSONObject) obj).optString("kind"), "snoozed"));
                case 13:
                    return Boolean.valueOf(Intrinsics.areEqual(((JSONObject) obj).optString("kind"), "completing"));
                case 14:
                    return new JSONObject(obj.toString());
                default:
                    ReminderSlot reminderSlot = (ReminderSlot) obj;
                    Intrinsics.checkNotNullParameter(reminderSlot, "it");
                    return Boolean.valueOf(Intrinsics.areEqual(reminderSlot.taskId, source.getString("task_id")));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public WidgetJsonFunction(int kind) {
        this.kind = kind;
        this.source = null;
    }

    public WidgetJsonFunction(JSONObject source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    // Rethrows checked exceptions from the JSON calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
