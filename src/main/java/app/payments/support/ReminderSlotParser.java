/*
 * Reads a ReminderSlot back from the JSON that ReminderSlot.toJson writes: id, task_id, day, due,
 * title, task_version, can_complete and an optional action_token. It is also the check that a
 * queued command's alarms are well formed, so it refuses what the planner could not use: ids and
 * task ids that are not UUIDs, a day that is not YYYY-MM-DD, a missing or over-long title, a task
 * version below 1, and a present but blank or over-long action token.
 */
package app.payments.support;

import app.push.ReminderSlot;

import java.time.LocalDate;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReminderSlotParser {
    private ReminderSlotParser() {
    }

    /** A JSONException for a missing or mistyped field passes through undeclared. */
    public static ReminderSlot parse(JSONObject json) {
        try {
            return read(json);
        } catch (JSONException thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ReminderSlot read(JSONObject json) throws JSONException {
        String id = json.getString("id");
        UUID.fromString(id);
        String taskId = json.getString("task_id");
        UUID.fromString(taskId);
        String day = json.getString("day");
        LocalDate.parse(day);
        long due = json.getLong("due");
        String title = json.getString("title");
        long taskVersion = json.getLong("task_version");
        boolean canComplete = json.getBoolean("can_complete");
        String actionToken = json.has("action_token") ? json.getString("action_token") : null;
        // The same limits as a window item: a title of at most 480 characters, a positive task
        // version and a token of 1 to 2048 characters.
        if (title.length() > 480 || taskVersion <= 0L
                || (actionToken != null && (actionToken.trim().isEmpty() || actionToken.length() > 2048))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new ReminderSlot(id, taskId, day, due, title, actionToken, taskVersion, canComplete);
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
