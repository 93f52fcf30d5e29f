/*
 * Catches up on push work for the current lease: it schedules token rotation, resends "displayed"
 * receipts still held in the store, fetches the server's pending notification ids and enqueues
 * each one, then resyncs local reminders. Between network calls it re-checks isStopped and
 * isLeaseCurrent, so a lease replaced mid-run ends the work as Success rather than continuing with
 * the old lease's secret.
 */
package com.draradex.app.push;

import kotlin.Pair;

import app.push.HuaweiPushClient;
import app.push.LocalReminderManager;
import app.push.PushLease;
import app.push.PushManager;
import app.push.PushWorkScheduler;
import app.push.SessionStore;

import android.content.Context;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushRecoveryWorker extends Worker {
    public PushRecoveryWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            SessionStore store = PushManager.INSTANCE.getStateManager(context);
            PushLease lease = store.getLease();
            // No lease, or no permission to notify, means there is nothing to recover, so the run
            // ends as Success instead of retrying.
            if (lease == null) {
                return new Result.Success();
            }
            String secret = lease.secret;
            String bindingId = lease.bindingId;
            if (!store.areNotificationsEnabled() || !PushManager.canPostNotifications(context)) {
                return new Result.Success();
            }
            PushWorkScheduler.scheduleTokenRotation(context, true);
            Iterator<String> it = store.getReceipts(lease).iterator();
            while (it.hasNext()) {
                String notificationId = it.next();
                if (isStopped() || !store.isLeaseCurrent(lease)) {
                    return new Result.Success();
                }
                Pair<Integer, JSONObject> response = HuaweiPushClient.request(bindingId + "/notifications/" + notificationId + "/receipt", 48, secret, new JSONObject().put("stage", "displayed"));
                int status = response.getFirst();
                // 204 and 404 both count as delivered and drop the id from the receipts to send;
                // any other status is ignored and the loop moves on to the next id.
                if (status == 204 || status == 404) {
                    store.dropReceipt(notificationId);
                }
            }
            if (isStopped() || !store.isLeaseCurrent(lease)) {
                return new Result.Success();
            }
            Pair<Integer, JSONObject> pendingResponse = HuaweiPushClient.request(bindingId + "/pending", 60, secret, null);
            int pendingStatus = pendingResponse.getFirst();
            JSONObject pendingBody = pendingResponse.getSecond();
            // Rate limiting or a server error retries up to the attempt limit; getRunAttemptCount
            // starts at 0, so runs 1 to 12 retry and the 13th fails.
            if (pendingStatus == 429 || pendingStatus >= 500) {
                return getRunAttemptCount() < 12 ? new Result.Retry() : new Result.Failure();
            }
            if (pendingStatus == 200 && pendingBody != null) {
                JSONArray ids = pendingBody.getJSONArray("notification_ids");
                // More than 25 ids throws before the loop starts, and the outer catch turns that
                // into a retry, so an oversized list is never partly enqueued.
                if (ids.length() > 25) {
                    throw new IllegalStateException("Check failed.");
                }
                int length = ids.length();
                for (int i = 0; i < length; i++) {
                    if (isStopped() || !store.isLeaseCurrent(lease)) {
                        return new Result.Success();
                    }
                    PushWorkScheduler.enqueueNotification(context, lease, ids.getString(i), false);
                }
            }
            // Reminders resync only after a 200 or 404 from pending; other 4xx statuses end as
            // Success without it, and sync errors are swallowed so they never force a retry.
            if (!isStopped() && (pendingStatus == 200 || pendingStatus == 404)) {
                try {
                    LocalReminderManager.INSTANCE.syncSchedule(context, lease);
                } catch (Exception ignored) {
                }
            }
            return new Result.Success();
        } catch (Exception e) {
            return getRunAttemptCount() < 12 ? new Result.Retry() : new Result.Failure();
        }
    }
}
