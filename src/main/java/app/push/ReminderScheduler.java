/*
 * Brings the reminder alarms and cards in line after the planner was enabled, disabled, reset or
 * paused from the channel: a planner without a session or paused has its local cards and alarms
 * removed, otherwise the next alarm is armed.
 */
package app.push;

import android.content.Context;

import org.json.JSONObject;

import planner.offline.OfflinePlanner;

public final class ReminderScheduler {
    private ReminderScheduler() {
    }

    public static void reschedule(Context context) {
        OfflinePlanner planner = LocalReminderManager.INSTANCE.getStore(context);
        boolean active;
        synchronized (planner) {
            active = planner.getSession() != null && !((JSONObject) planner.state).optBoolean("paused");
        }
        if (active) {
            LocalReminderManager.INSTANCE.scheduleNextAlarm(context);
        } else {
            LocalReminderManager.cancelAll(context);
        }
    }
}
