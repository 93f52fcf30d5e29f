/*
 * Worker that refreshes the day widget's data over the network while a lease stays current.
 * isStillCurrent is the gate checked before fetching, inside the fetch, around retries and on each
 * loop pass. doWork fetches a snapshot under the lease and builds one API client from it. It then
 * queues a bootstrap fetch, one fetch per distinct day shown or requested, and a budget fetch, and
 * finally schedules the next refresh. Lease loss ends the run with success, while transient errors
 * retry up to a bounded attempt count.
 */
package com.draradex.app.daywidget;

import app.api.ApiRequester;

import app.capture.DoWorkCall;
import app.capture.DispatchAction;
import app.capture.LeasedFetcher;
import app.capture.WidgetLease;
import app.capture.WidgetLeaseException;
import app.capture.WidgetRefresher;
import app.capture.WidgetState;

import app.push.PushManager;
import app.push.PushLease;
import app.push.SessionStore;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result.Failure;
import androidx.work.ListenableWorker.Result.Retry;
import androidx.work.ListenableWorker.Result.Success;
import androidx.work.NetworkType;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DayWidgetRefreshWorker extends Worker {
    /**
     * Shared constraint requiring any connected network.
     */
    public static final Constraints refreshSpec = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

    public DayWidgetRefreshWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * With a push binding, the push session must still be active and its lease must match the
     * binding, generation, owner and session id. A null binding skips those checks, so only local
     * state decides. The worker must also be running and unquarantined, with both the day store
     * lease and the action store owner equal to the lease.
     */
    public static boolean isStillCurrent(DayWidgetRefreshWorker self, Context ctx, WidgetLease lease, String binding, long generation) {
        if (binding != null) {
            SessionStore state = PushManager.INSTANCE.getStateManager(ctx);
            PushLease push = state.getLease();
            if (push == null || !state.isWidgetSyncActive() || !push.bindingId.equals(binding) || push.generation != generation || !push.owner.equals(lease.owner) || !Intrinsics.areEqual(state.getSessionId(), lease.session)) return false;
        }
        boolean ownsLease = false;
        if (!self.isStopped() && !WidgetState.isQuarantined(ctx) && Intrinsics.areEqual(WidgetState.INSTANCE.obtainDayStore(ctx).readLease(), lease) && Intrinsics.areEqual(WidgetState.INSTANCE.obtainActionStore(ctx).session(), lease)) ownsLease = true;
        return ownsLease;
    }

    @Override
    public Result doWork() {
        WidgetRefresher scheduler = WidgetRefresher.INSTANCE;
        Context ctx = getApplicationContext();
        long pushGeneration;
        String pushBinding;
        String value;
        String value2;
        Object obj;
        WidgetLease sessionKey = WidgetState.INSTANCE.obtainDayStore(ctx).readLease();
        if (sessionKey == null) {
            return new Success();
        }
        Data inputData = getInputData();
        int runAttemptCount = getRunAttemptCount();
        pushBinding = inputData.getString("push_binding");
        pushGeneration = inputData.getLong("push_generation", -1L);
        // An outdated lease ends the run as success rather than failure, so WorkManager schedules
        // no retry for it.
        if (!isStillCurrent(this, ctx, sessionKey, pushBinding, pushGeneration)) return new Success();
        int [] ids = WidgetRefresher.ids(ctx);

        if (ids.length == 0) return new Success();
        value = inputData.getString("generation");
        // A missing generation input is accepted; only a present but different one stops the run.
        if (value != null && !value.equals(sessionKey.generation)) return new Success();
        boolean ownerClaimRetried = false;
        // The loop repeats only after a 401 followed by a successful owner re-claim; every other
        // path returns, and a lease that stops being current falls through to success.
        while (isStillCurrent(this, ctx, sessionKey, pushBinding, pushGeneration)) {
            try {
                ConcurrentHashMap concurrentHashMap = LeasedFetcher.inFlightRequests;
                WidgetRefresher client = WidgetRefresher.INSTANCE;
                // A null snapshot ends the run with success. The check passed here and the one
                // inside the plan differ only in their final argument.
                value2 = LeasedFetcher.fetchWithLease(ctx, sessionKey, new DoWorkCall(this, ctx, sessionKey, pushBinding, pushGeneration, 1));
                if (value2 == null) return new Success();
                Context ctx2 = ctx;
                WidgetLease sessionKey2 = sessionKey;
                String snapshot = value2;
                String str = pushBinding;
                long j = pushGeneration;
                ApiRequester plan = new ApiRequester(sessionKey2, snapshot, client, new DoWorkCall(this, ctx2, sessionKey2, str, j, 0), new DispatchAction(ctx2, sessionKey2, snapshot, 1));
                // prepare runs before anything is queued, and the first fetch carries no day
                // parameter.
                scheduler.markRefreshed(ctx2, sessionKey2);
                scheduler.applySnapshot(ctx2, sessionKey2, ApiRequester.requestJson(plan, "bootstrap", 6));
                int[] ids2 = WidgetRefresher.ids(ctx2);

                ArrayList arrayList = new ArrayList();
                Iterator it = ArraysKt.toList(ids2).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    int id = ((Number) it.next()).intValue();
                    String optString = WidgetState.INSTANCE.obtainDayStore(ctx2).getUiState(id).optString("day");

                    // Blank "day" values are dropped, so only widgets whose UI state names a day
                    // add a day fetch.
                    if (StringsKt.isBlank(optString)) {
                        optString = null;
                    }
                    if (optString != null) {
                        arrayList.add(optString);
                    }
                }

                String value3 = inputData.getString("day");
                if (value3 != null) {

                    obj = CollectionsKt.listOf(value3);
                } else {
                    obj = EmptyList.INSTANCE;
                }

                // Widget days come first, then the input day, with duplicates removed. For
                // example, two widgets on day A plus input day A give a single "bootstrap?day=A"
                // fetch.
                Iterator it2 = CollectionsKt.distinct(CollectionsKt.plus(arrayList, (Iterable) obj)).iterator();
                while (it2.hasNext()) {
                    scheduler.applySnapshot(ctx2, sessionKey2, ApiRequester.requestJson(plan, "bootstrap?day=" + ((String) it2.next()), 6));
                }
                // The budget request goes through applyBudget rather than applySnapshot and is
                // queued after every bootstrap request.
                scheduler.applyBudget(ctx2, sessionKey2, ApiRequester.requestJson(plan, "budget", 6));
                WidgetRefresher.scheduleRefresh(ctx2, null, null);
                return new Success();
            } catch (WidgetLeaseException e) {
                int code = e.code;
                // A single 401 is retried after re-claiming ownership of the lease.
                if (code == 401 && !ownerClaimRetried && isStillCurrent(this, ctx, sessionKey, pushBinding, pushGeneration) && WidgetState.INSTANCE.obtainActionStore(ctx).getRenewalToken(sessionKey, System.currentTimeMillis()) != null) {
                    // The flag allows one re-claim per run. A second 401 falls through to the
                    // client-error rule below and, as a 4xx code, ends in success.
                    ownerClaimRetried = true;
                    continue;
                }
                // Client errors other than 408 and 429 end as success, so they are not retried.
                // 408, 429, 5xx and any other codes reach the retry rule.
                if (400 <= code && code < 500 && !ArraysKt.toSet(new Integer[]{408, 429}).contains(Integer.valueOf(code))) {
                    return new Success();
                }
                // runAttemptCount is read once before the loop and starts at 0, so attempts 0 to 2
                // retry and the fourth attempt fails. A lease lost in between fails at once.
                if (runAttemptCount >= 3 || !isStillCurrent(this, ctx, sessionKey, pushBinding, pushGeneration)) return new Failure();
                return new Retry();
            } catch (Exception e2) {
                // Any other exception gets the same bounded retry as a retriable lease error.
                if (runAttemptCount >= 3 || !isStillCurrent(this, ctx, sessionKey, pushBinding, pushGeneration)) {
                    return new Failure();
                }
                return new Retry();
            }
        }
        // Reached when the lease stops being current before a fetch, including right after a
        // re-claim.
        return new Success();
    }

}
