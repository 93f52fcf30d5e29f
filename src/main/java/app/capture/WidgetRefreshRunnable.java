/*
 * Runs one step of the day widget activity's loading and action flow, chosen by kind. Kind 0
 * fetches or renews the lease token and then posts kind 1, or posts an error display if that
 * fails. Kind 3 records the widget action as pending, consumes and clears it, then hands the
 * result and the current token to a DispatchRunnable on the UI thread. The remaining kinds check
 * the activity's loading and interaction state and retry, prompt, check the session or finish.
 */
package app.capture;

import app.state.StateHolder;


import com.draradex.app.daywidget.DayWidgetActionActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetRefreshRunnable implements Runnable {

    public final int kind;
    public final DayWidgetActionActivity activity;

    public WidgetRefreshRunnable(DayWidgetActionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            JSONObject pending;
            boolean result;
            StateHolder stateHolder;
            switch (this.kind) {
                case 0:
                    try {
                        WidgetLease lease = activity.lease;
                        if (lease == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lease");
                            throw null;
                        }
                        // The returned token is ignored; only the fact that fetchWithLease
                        // finished without throwing matters. A null result (no renewal token)
                        // still counts as success and leads to kind 1.
                        LeasedFetcher.fetchWithLease(activity, lease, new WidgetCoroutineAction(0, activity, DayWidgetActionActivity.class, "current", "current()Z", 0, 0, 0));
                        activity.runOnUiThread(new WidgetRefreshRunnable(activity, 1));
                    } catch (Exception error) {
                        // Any Exception, including the check failures and renewal errors from
                        // LeasedFetcher, is shown through the kind 0 error display.
                        activity.runOnUiThread(new ErrorDisplayRunnable(activity, error, 0));
                    }
                    return;
                case 1:
                    // A retry is scheduled only while the activity can interact, is still loading
                    // and its session has not changed.
                    if (activity.canInteract() && activity.loading && !activity.checkSessionChanged()) {
                        activity.scheduleRetry();
                        return;
                    }
                    return;
                case 2:
                    // Loading is set to false before the prompt is shown, so a second kind 2 run
                    // does nothing.
                    if (activity.loading && activity.canInteract()) {
                        activity.loading = false;
                        activity.showOpenAppPrompt();
                    }
                    return;
                case 3:
                    DayWidgetHub hub = DayWidgetHub.INSTANCE;
                    WidgetStateStore store = hub.obtainDayStore(activity);

                    boolean pendingSaved = false;
                    // While quarantined nothing is recorded, pendingSaved stays false and the
                    // dispatch below receives false.
                    if (!DayWidgetHub.isQuarantined(activity)) {
                        if (activity.getWidgetAction().equals("refresh")) {
                            WidgetLease lease = store.readLease();
                            WidgetLease widgetLease = activity.lease;
                            if (widgetLease == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lease");
                                throw null;
                            }
                            // A refresh stores nothing new; it counts as saved only when the
                            // store's lease equals the activity's lease.
                            result = Intrinsics.areEqual(lease, widgetLease);
                        } else {
                            WidgetLease lease = activity.lease;
                            if (lease == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lease");
                                throw null;
                            }
                            String action = activity.getWidgetAction();
                            String item = activity.getIntent().getStringExtra("widget_item");
                            String day = activity.getIntent().getStringExtra("widget_day");
                            long currentTimeMillis = System.currentTimeMillis();
                            String revision = activity.getIntent().getStringExtra("widget_revision");
                            String occurrence = activity.getIntent().getStringExtra("widget_occurrence");
                            // Missing intent extras are passed as null, and setPending's boolean
                            // decides whether a pending action exists.
                            result = store.setPending(lease, action, item, day, currentTimeMillis, revision, occurrence);
                        }
                        if (result) {
                            pendingSaved = true;
                        }
                    }

                    if (pendingSaved) {
                        WidgetLease lease = activity.lease;
                        if (lease == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lease");
                            throw null;
                        }
                        String owner = lease.owner;
                        String session = lease.session;
                        // The store is read with the lease's owner and session fields. The result
                        // is null when nothing matches at the current time.
                        pending = store.consumePending(owner, System.currentTimeMillis(), session);
                    } else {
                        pending = null;
                    }

                    if (pending != null) {
                        WidgetLease lease = activity.lease;
                        if (lease == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lease");
                            throw null;
                        }
                        String owner = lease.owner;
                        String session = lease.session;
                        String nonce = pending.getString("nonce");
                        Intrinsics.checkNotNullExpressionValue(nonce, "getString(...)");
                        // The consumed entry is cleared by its nonce; getString throws if the
                        // stored JSON has no nonce.
                        store.clearPending(owner, session, nonce);
                    }

                    stateHolder = hub.obtainActionStore(activity);
                    WidgetLease lease = activity.lease;
                    if (lease == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lease");
                        throw null;
                    }
                    long now = System.currentTimeMillis();
                    // Only a stored token valid now is read; no renewal is attempted here, so the
                    // token passed on may be null.
                    String accessToken = stateHolder.getToken(lease, now);
                    // DispatchRunnable kind 1 receives both whether a pending action was saved and
                    // the possibly null token.
                    activity.runOnUiThread(new DispatchRunnable(activity, pendingSaved, accessToken, 1));
                    return;
                case 4:
                    if (activity.loading && activity.canInteract()) {
                        // The boolean result of checkSessionChanged is ignored here; it is called
                        // only for its side effects.
                        activity.checkSessionChanged();
                        return;
                    }
                    return;
                default:
                    // The activity closes only when a lease has been set and interaction is no
                    // longer possible.
                    if (activity.lease != null && !activity.canInteract()) {
                        activity.finish();
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
