/*
 * Fetches and shows one server notification named in its input data, then acknowledges it. After
 * validating the ids and matching the binding and generation to the current lease, it asks the
 * server to resolve the notification, requires a matching id and non-blank title and body, and
 * runs ReminderSyncTask under the offline store's lock. A "displayed" receipt follows only
 * once the store records the id as posted; ids already resolved skip straight to the receipt.
 */
package com.draradex.app.push;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.push.HuaweiPushClient;
import app.push.LocalReminderManager;
import app.push.PushLease;
import app.push.PushManager;
import app.push.ReminderSyncTask;
import app.push.SessionChangeListener;
import app.push.SessionStore;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import planner.offline.OfflinePlanner;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerNotificationWorker extends Worker {
    public ServerNotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            String notificationId = getInputData().getString("notification_id");
            if (notificationId == null) {
                return new Result.Failure();
            }
            String bindingId = getInputData().getString("binding_id");
            if (bindingId == null) {
                return new Result.Failure();
            }
            // A malformed id makes fromString throw, which the outer catch turns into a retry
            // rather than an immediate Failure.
            UUID.fromString(notificationId);
            UUID.fromString(bindingId);
            Context context = getApplicationContext();
            SessionStore stateManager = PushManager.INSTANCE.getStateManager(context);
            PushLease lease = stateManager.getLease();
            if (lease == null) {
                return new Result.Success();
            }
            // A missing generation reads as -1; a job whose binding or generation no longer
            // matches the lease, or one that arrives with notifications turned off, ends as
            // Success and is dropped.
            if (!lease.bindingId.equals(bindingId) || lease.generation != getInputData().getLong("generation", -1L) || !stateManager.areNotificationsEnabled()) {
                return new Result.Success();
            }
            if (!PushManager.canPostNotifications(context)) {
                return new Result.Success();
            }
            LocalReminderManager localReminderManager = LocalReminderManager.INSTANCE;
            // This first block check avoids the network call; it is repeated under the lock before
            // display.
            if (localReminderManager.getStore(context).isHandled(lease.owner, stateManager.getSessionId(), notificationId)) {
                return new Result.Success();
            }
            if (stateManager.isResolved(lease, notificationId)) {
                return sendDisplayedReceipt(stateManager, lease, notificationId);
            }
            long receivedAt = getInputData().getLong("received_at", 0L);
            // Jobs without received_at, or older than 86,400,000 ms (one day by the wall clock),
            // are dropped.
            if (receivedAt <= 0L || System.currentTimeMillis() - receivedAt > DateUtils.DAY_IN_MILLIS) {
                return new Result.Success();
            }
            long receivedElapsed = getInputData().getLong("received_elapsed", -1L);
            // Example: received_elapsed 10,000 and now 15,000 gives 5,000 ms. elapsedRealtime
            // restarts at boot, so after a reboot the difference can go negative and is then left
            // out.
            long elapsed = SystemClock.elapsedRealtime() - receivedElapsed;
            Long processingDelay = elapsed;
            // The delay is only reported when it lies within one day.
            if (receivedElapsed < 0L || 0L > elapsed || elapsed > DateUtils.DAY_IN_MILLIS) {
                processingDelay = null;
            }
            JSONObject resolveRequest = new JSONObject().put("stage", "received");
            if (processingDelay != null) {
                resolveRequest.put("processing_delay_ms", processingDelay.longValue());
            }
            Pair<Integer, JSONObject> response = HuaweiPushClient.request(bindingId + "/notifications/" + notificationId + "/resolve", 48, lease.secret, resolveRequest);
            int status = response.getFirst();
            JSONObject json = response.getSecond();
            // Rate limiting and server errors retry; any other non-200, an empty body, or an id
            // that differs from the requested one drops the notification as Success.
            if (status == 429 || status >= 500) {
                return retryOrFailure();
            }
            if (status != 200 || json == null || !Intrinsics.areEqual(json.optString("id"), notificationId)) {
                return new Result.Success();
            }
            Object titleValue = json.opt("title");
            // opt returns the raw value, so a title or body that is not a JSON string, such as a
            // number, counts as missing.
            String title = titleValue instanceof String ? (String) titleValue : null;
            if (title == null || StringsKt.isBlank(title)) {
                return new Result.Success();
            }
            Object bodyValue = json.opt("body");
            String body = bodyValue instanceof String ? (String) bodyValue : null;
            if (body == null || StringsKt.isBlank(body)) {
                return new Result.Success();
            }
            if (isStopped()) {
                return new Result.Success();
            }
            OfflinePlanner offlineStore = localReminderManager.getStore(context);
            String owner = lease.owner;
            String sessionId = stateManager.getSessionId();
            ReminderSyncTask displayTask = new ReminderSyncTask(offlineStore, lease, stateManager, notificationId, this, title, body);
            // Re-check the block state under the store's lock before showing the notification.
            synchronized (offlineStore) {
                if (!offlineStore.isHandled(owner, sessionId, notificationId)) {
                    displayTask.invoke();
                }
            }
            // Listeners are notified even when the re-check found the notification blocked and
            // nothing was shown.
            SessionChangeListener reminderListener = LocalReminderManager.listener;
            if (reminderListener != null) {
                reminderListener.invoke();
            }
            // The receipt is sent only if the store records the id as posted; otherwise the job
            // ends without acknowledging it.
            if (!stateManager.isPosted(lease, notificationId)) {
                return new Result.Success();
            }
            return sendDisplayedReceipt(stateManager, lease, notificationId);
        } catch (Exception e) {
            return retryOrFailure();
        }
    }

    /**
     * Posts the "displayed" receipt unless the worker is stopped or the lease is no longer
     * current, in which case it returns Success without sending. 204 and 404 both drop the id
     * from the receipts to send; every other status, unlike in PushRecoveryWorker's receipt loop, leads to a retry.
     */
    public final Result sendDisplayedReceipt(SessionStore store, PushLease lease, String notificationId) throws IOException, JSONException {
        if (!isStopped() && store.isLeaseCurrent(lease)) {
            Pair<Integer, JSONObject> response = HuaweiPushClient.request(lease.bindingId + "/notifications/" + notificationId + "/receipt", 48, lease.secret, new JSONObject().put("stage", "displayed"));
            int status = response.getFirst();
            if (status == 204 || status == 404) {
                store.dropReceipt(notificationId);
                return new Result.Success();
            }
            return retryOrFailure();
        }
        return new Result.Success();
    }

    /**
     * getRunAttemptCount is 0 on the first run, so the job retries through count 11 and returns
     * Failure on the 13th run.
     */
    public final Result retryOrFailure() {
        return getRunAttemptCount() < 12 ? new Result.Retry() : new Result.Failure();
    }
}
