/*
 * Sends pending reminder "complete" actions to the server for the current reminder lease and
 * settles each one in the offline store. The run belongs to one lease epoch from its input data;
 * each alarm is re-checked as still completing before its request, and finishCompletion records the
 * outcome. Listeners are told about changes once the loop finishes.
 */
package com.draradex.app.push;

import planner.offline.OfflinePlanner;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.payments.support.ReminderSlotParser;

import app.push.HuaweiPushClient;
import app.push.LocalReminderManager;
import app.push.SessionChangeListener;
import app.push.ReminderSession;
import app.push.ReminderSlot;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONObject;

public final class ReminderCompletionWorker extends Worker {
    public ReminderCompletionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        LocalReminderManager reminderManager = LocalReminderManager.INSTANCE;
        try {
            Context context = getApplicationContext();
            OfflinePlanner store = reminderManager.getStore(context);
            ReminderSession reminderLease = store.getSession();
            if (reminderLease == null) {
                return new Result.Success();
            }
            // A missing epoch reads as -1, and any mismatch means the job belongs to a different
            // lease epoch, so it ends without work.
            if (reminderLease.epoch != getInputData().getLong("epoch", -1L)) {
                return new Result.Success();
            }
            Iterator it = store.completableEntries(reminderLease).iterator();
            boolean retryLater = false;
            while (it.hasNext()) {
                JSONObject alarm = (JSONObject) it.next();
                // The list is a snapshot taken before the loop; each pass stops if the lease
                // changed or the store no longer lists any completing alarms.
                if (isStopped() || !Intrinsics.areEqual(store.getSession(), reminderLease) || store.completableEntries(reminderLease).isEmpty()) {
                    return new Result.Success();
                }
                JSONObject slotJson = alarm.getJSONObject("slot");
                ReminderSlot slot = ReminderSlotParser.parse(slotJson);
                String commandId = alarm.getString("command_id");
                String id = slot.id;
                if (store.isCompleting(reminderLease, id, commandId)) {
                    String actionToken = slot.actionToken;
                    // A slot with no action token cannot be sent yet; it is skipped and the whole
                    // run ends in a retry after the other alarms.
                    if (actionToken == null) {
                        retryLater = true;
                        continue;
                    }
                    Pair<Integer, JSONObject> response = HuaweiPushClient.request("reminder-actions/complete", 16, "", new JSONObject().put("ticket", slot.actionToken).put("command_id", commandId));
                    int status = response.getFirst();
                    JSONObject body = response.getSecond();
                    if (status != 429 && status < 500) {
                        // done is true only for a 200 whose body has status "done"; a 200 with any
                        // other status is recorded as not done.
                        boolean done = status == 200 && Intrinsics.areEqual(body != null ? body.optString("status") : null, "done");
                        // 404 returns before finishCompletion is called, so the alarm is not taken
                        // and is sent again on retry.
                        if (status == 404) {
                            return retryOrFailure();
                        }
                        ReminderSlot takenSlot = store.finishCompletion(reminderLease, slot.id, commandId, done);
                        // showMarkFailed runs whenever finishCompletion hands back a slot, except
                        // after a 410.
                        if (takenSlot != null && status != 410) {
                            reminderManager.showMarkFailed(context, reminderLease, takenSlot);
                        }
                        continue;
                    }
                    return retryOrFailure();
                }
            }
            // Reached only when the loop ran to the end; every early return skips this listener
            // call.
            SessionChangeListener reminderListener = LocalReminderManager.listener;
            if (reminderListener != null) {
                reminderListener.invoke();
            }
            if (retryLater) {
                return retryOrFailure();
            }
            return new Result.Success();
        } catch (Exception e) {
            return retryOrFailure();
        }
    }

    public final Result retryOrFailure() {
        return getRunAttemptCount() < 12 ? new Result.Retry() : new Result.Failure();
    }
}
