/*
 * Immutable value for one scheduled reminder: its identifiers, day, due time, display title,
 * optional action token, task version, and whether a complete action may be offered. copy derives
 * a variant that keeps the identity, timing and version fields while swapping the action token and
 * completion flag, and, depending on the mask, the title. toJson serialises the slot, and equals,
 * hashCode and toString cover all eight fields, so two slots are equal only when every field
 * matches.
 */
package app.push;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReminderSlot {
    public final String id;
    public final String taskId;
    public final String day;
    public final long dueAt;
    public final String title;
    /**
     * This is the only field that toJson and hashCode treat as optional: a null token leaves
     * action_token out of the JSON and hashes as 0.
     */
    public final String actionToken;
    public final long taskVersion;
    public final boolean canComplete;

    public ReminderSlot(String id, String taskId, String day, long due, String title, String actionToken,
            long taskVersion, boolean canComplete) {
        this.id = id;
        this.taskId = taskId;
        this.day = day;
        this.dueAt = due;
        this.title = title;
        this.actionToken = actionToken;
        this.taskVersion = taskVersion;
        this.canComplete = canComplete;
    }

    /** Copies the slot with a new action token and completion flag; bit 0x10 of the mask keeps the old title. */
    public static ReminderSlot copy(ReminderSlot slot, String title, String actionToken, boolean canComplete,
            int mask) {
        // Mask 79 is 0x4F, whose 0x10 bit is clear, so the given title replaces the old one; a mask
        // of 0x10 would keep slot.title and ignore the argument.
        String newTitle = (mask & 0x10) != 0 ? slot.title : title;
        // id, taskId, day, due and taskVersion always come from the source slot, so the copy keeps
        // the same identity and timing.
        return new ReminderSlot(slot.id, slot.taskId, slot.day, slot.dueAt, newTitle, actionToken, slot.taskVersion, canComplete);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject().put("id", id).put("task_id", taskId).put("day", day).put("due", dueAt)
                .put("title", title).put("task_version", taskVersion).put("can_complete", canComplete);
        String actionToken = this.actionToken;
        if (actionToken != null) {
            object.put("action_token", actionToken);
        }
        return object;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReminderSlot)) {
            return false;
        }
        ReminderSlot slot = (ReminderSlot) other;
        if (!Objects.equals(id, slot.id)) {
            return false;
        }
        if (!Objects.equals(taskId, slot.taskId)) {
            return false;
        }
        if (!Objects.equals(day, slot.day)) {
            return false;
        }
        if (dueAt != slot.dueAt) {
            return false;
        }
        if (!Objects.equals(title, slot.title)) {
            return false;
        }
        if (!Objects.equals(actionToken, slot.actionToken)) {
            return false;
        }
        if (taskVersion != slot.taskVersion) {
            return false;
        }
        return canComplete == slot.canComplete;
    }

    @Override
    public final int hashCode() {
        // hashCode dereferences id, taskId, day and title directly, so it needs them non-null;
        // only actionToken is null-checked, which matches equals, where a null token equals only
        // another null token.
        int result = id.hashCode();
        result = result * 31 + taskId.hashCode();
        result = result * 31 + day.hashCode();
        result = result * 31 + Long.hashCode(dueAt);
        result = result * 31 + title.hashCode();
        result = result * 31 + (actionToken == null ? 0 : actionToken.hashCode());
        result = result * 31 + Long.hashCode(taskVersion);
        return result * 31 + Boolean.hashCode(canComplete);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ReminderSlot(id=");
        builder.append(id);
        builder.append(", task=");
        builder.append(taskId);
        builder.append(", day=");
        builder.append(day);
        builder.append(", due=");
        builder.append(dueAt);
        builder.append(", title=");
        builder.append(title);
        builder.append(", actionToken=");
        builder.append(actionToken);
        return builder.append(", taskVersion=").append(taskVersion).append(", canComplete=").append(canComplete)
                .append(")").toString();
    }
}
