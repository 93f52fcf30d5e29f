/*
 * Runs one activity-side step of the day widget screen, selected by kind, and returns its result
 * through the Function0 interface. Kind 0 loads the screen font and kind 1 loads the widget's
 * bootstrap data (and budget data on refresh), storing it through WidgetRefresher. The other kinds
 * restart loading, open the main app, show the transaction form, or post a WidgetRefreshRunnable
 * step to the UI thread. Kinds without a value return Unit.INSTANCE.
 */
package app.capture;

import app.api.ApiRequester;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.graphics.Typeface;

import com.draradex.app.MainActivity;
import com.draradex.app.daywidget.DayWidgetActionActivity;

import org.json.JSONObject;

public final class ActivityActionTask implements Function0 {

    public final int kind;
    public final DayWidgetActionActivity activity;

    public ActivityActionTask(DayWidgetActionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        try {
            JSONObject bootstrap;
            DayWidgetActionActivity activity = this.activity;

            switch (this.kind) {
                case 0:
                    Object appFont;
                    try {
                        // A missing or unreadable asset throws here, and the failure is turned
                        // into a Failure value instead of propagating.
                        appFont = Typeface.createFromAsset(activity.getAssets(),
                                "flutter_assets/assets/fonts/AnalyticsInter.ttf");
                    } catch (Throwable e) {
                        appFont = ResultKt.createFailure(e);
                    }
                    Typeface typeface = (Typeface) (appFont instanceof Failure ? null : appFont);
                    // The system sans-serif face is used whenever the asset could not be loaded.
                    return typeface == null ? Typeface.create("sans-serif", Typeface.NORMAL) : typeface;

                case 1:
                    WidgetRefresher widgetRefresher = WidgetRefresher.INSTANCE;

                    // A refresh action is recorded before any network request, so it is marked
                    // even if the requests below fail.
                    if (activity.getWidgetAction().equals("refresh")) {
                        WidgetLease refreshLease = activity.lease;
                        if (refreshLease == null) {
                            // Each access to lease or api repeats this guard: the helper reports
                            // the unset field by name, and throw null ends the path if it returns.
                            Intrinsics.throwUninitializedPropertyAccessException("lease");
                            throw null;
                        }
                        widgetRefresher.markRefreshed(activity, refreshLease);
                    }

                    ApiRequester api = activity.api;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }

                    Intent intent = activity.getIntent();
                    String day = intent.getStringExtra("widget_day");
                    String path;
                    if (day != null) {
                        // The day extra is appended as is, without URL encoding.
                        path = "bootstrap?day=".concat(day);
                    } else {
                        path = "bootstrap";
                    }

                    // The response must contain "day" and "today" keys; getString throws if either
                    // is missing.
                    bootstrap = ApiRequester.requestJson(api, path, 6);
                    // Another day was requested: also load today's data if no snapshot is stored for it.
                    if (!Intrinsics.areEqual(bootstrap.getString("day"), bootstrap.getString("today"))
                            && DayWidgetHub.INSTANCE.obtainDayStore(activity).currentSnapshot(System.currentTimeMillis()) == null) {
                        WidgetLease todayLease = activity.lease;
                        if (todayLease == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lease");
                            throw null;
                        }
                        ApiRequester todayApi = activity.api;
                        if (todayApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("api");
                            throw null;
                        }
                        // Today's snapshot is applied before the requested day's, so the requested
                        // day is applied last.
                        widgetRefresher.applySnapshot(activity, todayLease, ApiRequester.requestJson(todayApi, "bootstrap", 6));
                    }

                    WidgetLease widgetLease = activity.lease;
                    if (widgetLease == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lease");
                        throw null;
                    }
                    // This stores the snapshot for the day that was actually requested.
                    widgetRefresher.applySnapshot(activity, widgetLease, bootstrap);
                    if (activity.getWidgetAction().equals("refresh")) {
                        WidgetLease widgetLease2 = activity.lease;
                        if (widgetLease2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lease");
                            throw null;
                        }
                        ApiRequester apiRequester = activity.api;
                        if (apiRequester == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("api");
                            throw null;
                        }
                        // Budget data is fetched only for refresh actions, after the bootstrap has
                        // been stored, so a budget failure leaves the snapshots in place.
                        JSONObject budget = ApiRequester.requestJson(apiRequester, "budget", 6);
                        widgetRefresher.applyBudget(activity, widgetLease2, budget);
                    }

                    // Returns the requested day's bootstrap, never the extra today response.
                    return bootstrap;
                case 2:
                    // The retry count is reset to 0 before loading starts again.
                    activity.retryCount = 0;
                    activity.loadWhenReady();
                    return Unit.INSTANCE;
                case 3:
                    // Kinds 3 and 6 do the same thing.
                    this.activity.loadSession();
                    return Unit.INSTANCE;
                case 4:
                    // Kinds 4 and 7 post WidgetRefreshRunnable kinds 4 and 5 onto the UI thread
                    // instead of calling the activity directly.
                    this.activity.runOnUiThread(new WidgetRefreshRunnable(this.activity, 4));
                    return Unit.INSTANCE;
                case 5:
                    DayWidgetActionActivity activity2 = this.activity;
                    activity2.startActivity(new Intent(activity2, MainActivity.class));
                    activity2.finish();
                    return Unit.INSTANCE;
                case 6:
                    this.activity.loadSession();
                    return Unit.INSTANCE;
                case 7:
                    this.activity.runOnUiThread(new WidgetRefreshRunnable(this.activity, 5));
                    return Unit.INSTANCE;
                case 8:
                    this.activity.showTransactionForm();
                    return Unit.INSTANCE;
                // Any kind not listed behaves like kind 5: open the main activity and close this
                // one.
                default:
                    DayWidgetActionActivity activity3 = this.activity;
                    activity3.startActivity(new Intent(activity3, MainActivity.class));
                    activity3.finish();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
