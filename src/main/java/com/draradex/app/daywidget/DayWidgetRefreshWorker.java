/*
 * Worker that refreshes the day widget's data over the network while a lease stays current.
 * isStillCurrent is the gate checked before fetching, inside the fetch, around retries and on each
 * loop pass. doWork fetches an access token for the lease and builds one API client from it. It then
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
import java.util.List;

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
        WidgetRefresher refresher = WidgetRefresher.INSTANCE;
        Context ctx = getApplicationContext();
        long pushGeneration;
        String pushBinding;
        String generation;
        String token;
        List inputDays;
        WidgetLease lease = WidgetState.INSTANCE.obtainDayStore(ctx).readLease();
        if (lease == null) {
            return new Success();
        }
        Data inputData = getInputData();
        int runAttemptCount = getRunAttemptCount();
        pushBinding = inputData.getString("push_binding");
        pushGeneration = inputData.getLong("push_generation", -1L);
        // An outdated lease ends the run as success rather than failure, so WorkManager schedules
        // no retry for it.
        if (!isStillCurrent(this, ctx, lease, pushBinding, pushGeneration)) return new Success();
        int[] ids = WidgetRefresher.ids(ctx);

        if (ids.length == 0) return new Success();
        generation = inputData.getString("generation");
        // A missing generation input is accepted; only a present but different one stops the run.
        if (generation != null && !generation.equals(lease.generation)) return new Success();
        boolean ownerClaimRetried = false;
        // The loop repeats only after a 401 followed by a successful owner re-claim; every other
        // path returns, and a lease that stops being current falls through to success.
        while (isStillCurrent(this, ctx, lease, pushBinding, pushGeneration)) {
            try {
                // A null token ends the run with success. The check passed here and the one
                // inside the client differ only in their final argument.
                token = LeasedFetcher.fetchWithLease(ctx, lease, new DoWorkCall(this, ctx, lease, pushBinding, pushGeneration, 1));
                if (token == null) return new Success();
                ApiRequester api = new ApiRequester(lease, token, refresher, new DoWorkCall(this, ctx, lease, pushBinding, pushGeneration, 0), new DispatchAction(ctx, lease, token, 1));
                // markRefreshed runs before anything is queued, and the first fetch carries no day
                // parameter.
                refresher.markRefreshed(ctx, lease);
                refresher.applySnapshot(ctx, lease, ApiRequester.requestJson(api, "bootstrap", 6));
                int[] shownIds = WidgetRefresher.ids(ctx);

                ArrayList widgetDays = new ArrayList();
                Iterator it = ArraysKt.toList(shownIds).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    int id = ((Number) it.next()).intValue();
                    String day = WidgetState.INSTANCE.obtainDayStore(ctx).getUiState(id).optString("day");

                    // Blank "day" values are dropped, so only widgets whose UI state names a day
                    // add a day fetch.
                    if (StringsKt.isBlank(day)) {
                        day = null;
                    }
                    if (day != null) {
                        widgetDays.add(day);
                    }
                }

                String inputDay = inputData.getString("day");
                if (inputDay != null) {

                    inputDays = CollectionsKt.listOf(inputDay);
                } else {
                    inputDays = EmptyList.INSTANCE;
                }

                // Widget days come first, then the input day, with duplicates removed. For
                // example, two widgets on day A plus input day A give a single "bootstrap?day=A"
                // fetch.
                Iterator it2 = CollectionsKt.distinct(CollectionsKt.plus(widgetDays, inputDays)).iterator();
                while (it2.hasNext()) {
                    refresher.applySnapshot(ctx, lease, ApiRequester.requestJson(api, "bootstrap?day=" + it2.next(), 6));
                }
                // The budget request goes through applyBudget rather than applySnapshot and is
                // queued after every bootstrap request.
                refresher.applyBudget(ctx, lease, ApiRequester.requestJson(api, "budget", 6));
                WidgetRefresher.scheduleRefresh(ctx, null, null);
                return new Success();
            } catch (WidgetLeaseException e) {
                int code = e.code;
                // A single 401 is retried after re-claiming ownership of the lease.
                if (code == 401 && !ownerClaimRetried && isStillCurrent(this, ctx, lease, pushBinding, pushGeneration) && WidgetState.INSTANCE.obtainActionStore(ctx).getRenewalToken(lease, System.currentTimeMillis()) != null) {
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
                if (runAttemptCount >= 3 || !isStillCurrent(this, ctx, lease, pushBinding, pushGeneration)) return new Failure();
                return new Retry();
            } catch (Exception e2) {
                // Any other exception gets the same bounded retry as a retriable lease error.
                if (runAttemptCount >= 3 || !isStillCurrent(this, ctx, lease, pushBinding, pushGeneration)) {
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
