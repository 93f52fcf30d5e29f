/*
 * Queues the ReminderCompletionWorker run that sends the planner's pending "complete" presses to
 * the server. The run carries the planner's epoch, so a run queued before a session reset does
 * nothing; a newer request replaces a queued or running one, which then stops.
 */
package sync;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.push.LocalReminderManager;
import app.push.PushWorkScheduler;
import app.push.ReminderSession;

import com.draradex.app.push.ReminderCompletionWorker;

import java.util.concurrent.TimeUnit;

public final class PlannerSync {
    private PlannerSync() {
    }

    public static void request(Context context) {
        ReminderSession session = LocalReminderManager.INSTANCE.getStore(context).getSession();
        if (session == null) {
            return;
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReminderCompletionWorker.class)
                .setInputData(new Data.Builder().putLong("epoch", session.epoch).build())
                .setConstraints(PushWorkScheduler.constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 20L, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork("reminders:complete", ExistingWorkPolicy.REPLACE, request);
    }
}
