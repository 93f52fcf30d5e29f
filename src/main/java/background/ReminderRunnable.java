/*
 * The reminder alarm's work, run off the main thread for LocalReminderReceiver (kind 12): shows
 * what is due, re-arms the next alarm, then finishes the broadcast it was handed.
 */
package background;

import android.content.BroadcastReceiver;
import android.content.Context;

import app.push.LocalReminderManager;

public final class ReminderRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final BroadcastReceiver.PendingResult pending;

    public ReminderRunnable(int kind, Context context, BroadcastReceiver.PendingResult pending) {
        this.kind = kind;
        this.context = context;
        this.pending = pending;
    }

    @Override
    public final void run() {
        try {
            LocalReminderManager.INSTANCE.refreshAndReschedule(context);
        } catch (Exception e) {
            // refreshAndReschedule has already re-armed the alarm; the broadcast still finishes.
        } finally {
            pending.finish();
        }
    }
}
