/*
 * Sends the current push token and exported session fields to the server's token endpoint for the
 * active lease. For the "hms" provider it first fetches a fresh token and stores it through
 * updateTokenIfProvider; other providers send what the store already exports. The lease is
 * re-checked after the token fetch and before the request, so a changed lease ends the run
 * quietly.
 */
package com.draradex.app.push;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import app.push.HuaweiPushClient;
import app.push.PushLease;
import app.push.PushManager;
import app.push.SessionStore;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PushTokenRotationWorker extends Worker {
    public PushTokenRotationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            SessionStore store = PushManager.INSTANCE.getStateManager(context);
            PushLease lease = store.getLease();
            if (lease == null) {
                return new Result.Success();
            }
            // Work continues if widget sync is active, or otherwise only when notifications are
            // both enabled in the store and permitted by the system.
            if (isStopped() || (!store.isWidgetSyncActive() && (!store.areNotificationsEnabled() || !PushManager.canPostNotifications(context)))) {
                return new Result.Success();
            }
            String provider = store.getProvider();
            boolean hasAppId = false;
            if (provider.equals("hms")) {
                HuaweiPushClient huaweiPushClient = HuaweiPushClient.INSTANCE;
                if (HuaweiPushClient.getHuaweiAppId(context) != null) {
                    hasAppId = true;
                }
                if (!hasAppId) {
                    return new Result.Success();
                }
                String token = huaweiPushClient.fetchToken(context);
                if (isStopped() || !store.isLeaseCurrent(lease)) {
                    return new Result.Success();
                }
                // A blank token is treated as transient and retried; returning here means
                // updateTokenIfProvider is never called with it.
                if (StringsKt.isBlank(token)) {
                    return getRunAttemptCount() < 12 ? new Result.Retry() : new Result.Failure();
                }
                // A false result from the store ends the run without sending, so nothing is posted
                // for a token the store did not accept.
                if (!store.updateTokenIfProvider(lease.generation, provider, lease.owner, token)) {
                    return new Result.Success();
                }
            }
            LinkedHashMap patch = store.exportForLease(lease, provider, PushManager.canPostNotifications(context));
            if (patch == null) {
                return new Result.Success();
            }
            // The export is copied before editing; owner and installation_id are removed and
            // platform and app_version are added, overwriting any entries of the same name.
            Map mutablePatch = new LinkedHashMap(patch);
            mutablePatch.remove("owner");
            mutablePatch.remove("installation_id");
            mutablePatch.putAll(MapsKt.mapOf(new Pair("platform", "android"), new Pair("app_version", PushManager.getAppVersion(context))));
            if (!store.isLeaseCurrent(lease) || isStopped()) {
                return new Result.Success();
            }
            Pair<Integer, JSONObject> response = HuaweiPushClient.request(lease.bindingId.concat("/token"), 56, lease.secret, new JSONObject(mutablePatch));
            int status = response.getFirst();
            // Only 429 and 5xx are retried; once getRunAttemptCount reaches 12 they end as
            // Success, not Failure, and every other status, 4xx included, is Success.
            return (status >= 500 || status == 429) ? getRunAttemptCount() < 12 ? new Result.Retry() : new Result.Success() : new Result.Success();
        } catch (Exception e) {
            return getRunAttemptCount() < 12 ? new Result.Retry() : new Result.Failure();
        }
    }
}
