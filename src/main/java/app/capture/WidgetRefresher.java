/*
 * The day widget's drawing and timing helper, the provider's companion (DayWidgetProvider
 * .widgetHelper, or INSTANCE). refreshWidget draws one placed widget from
 * the served snapshot, the widget's ui state and DayWidgetStyle: a header with the day and its
 * controls, the budget line, the expanded view's income, expense and new-list forms, a page of
 * four habits and the list that DayWidgetCollectionService fills. scheduleRefresh plans the delayed refresh and the calendar work at the shown day's next
 * boundary, refresh(..., defaults) starts the immediate refresh, and applySnapshot/applyBudget
 * store what the refresh worker and the action screen fetch from the server.
 */
package app.capture;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;

import com.draradex.app.R;
import com.draradex.app.daywidget.DayWidgetCalendarWorker;
import com.draradex.app.daywidget.DayWidgetCollectionService;
import com.draradex.app.daywidget.DayWidgetProvider;
import com.draradex.app.daywidget.DayWidgetRefreshWorker;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class WidgetRefresher {
    public static final String REFRESH_WORK = "draradex-day-widget-refresh";
    public static final String REFRESH_NOW_WORK = "draradex-day-widget-refresh-now";
    public static final String CALENDAR_TAG = "draradex-day-widget-calendar";
    public static final String CHANGE_ACTION = "com.draradex.app.DAY_WIDGET_CHANGE";
    public static final String OPEN_ACTION = "com.draradex.app.DAY_WIDGET_OPEN";
    public static final String ACTION_ACTIVITY = "com.draradex.app.daywidget.DayWidgetActionActivity";
    public static final String MAIN_ACTIVITY = "com.draradex.app.MainActivity";

    public static final WidgetRefresher INSTANCE = new WidgetRefresher();

    /** The ids of the placed day widgets. */
    public static int[] ids(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, DayWidgetProvider.class));
    }

    /** Redraws every placed widget. */
    public static void refresh(Context context) {
        for (int id : ids(context)) {
            INSTANCE.refreshWidget(context, id);
        }
    }

    /**
     * Plans the widget's timed work from the store's next boundary: the delayed refresh (unique,
     * replaced) and a calendar work at that time. boundary is the calendar boundary that has just
     * passed, when a calendar work calls (workId): the widgets are redrawn, since the shown content
     * changed, and the next boundary is looked for after it. Other callers pass nulls, and the
     * calendar works still waiting are cancelled first (a calendar work cancels them itself).
     */
    public static void scheduleRefresh(Context context, Long boundary, String workId) {
        if (boundary != null) {
            refresh(context);
        }
        WidgetStateStore store = DayWidgetHub.INSTANCE.obtainDayStore(context);
        WidgetLease lease = store.readLease();
        if (lease == null || DayWidgetHub.isQuarantined(context) || ids(context).length == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        Long next = store.nextBoundary(boundary == null ? now : Math.max(now, boundary.longValue()));
        if (next == null) {
            return;
        }
        long delay = Math.max(0L, next.longValue() - now);
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueueUniqueWork(REFRESH_WORK, ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(DayWidgetRefreshWorker.class)
                        .setConstraints(DayWidgetRefreshWorker.refreshSpec)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(new Data.Builder().putString("generation", lease.generation).build())
                        .build());
        if (workId == null) {
            cancelPending(context);
        }
        workManager.enqueue(new OneTimeWorkRequest.Builder(DayWidgetCalendarWorker.class)
                .addTag(CALENDAR_TAG)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putString("generation", lease.generation).putLong("boundary", next.longValue()).build())
                .build());
    }

    /** Cancels the calendar works (the one running too, when a calendar work calls). */
    public static void cancelPending(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(CALENDAR_TAG);
    }

    /**
     * Starts the immediate refresh (unique, replacing a waiting one) for the lease, and returns
     * its operation, or null without a lease. defaults is the mask of the arguments left to their
     * defaults: 2 day (none), 4 lease (the store's), 8 push binding and 16 push generation (none).
     */
    public static Operation refresh(Context context, String day, WidgetLease lease, String pushBinding, Long pushGeneration, int defaults) {
        if ((defaults & 2) != 0) {
            day = null;
        }
        if ((defaults & 4) != 0) {
            lease = DayWidgetHub.INSTANCE.obtainDayStore(context).readLease();
        }
        if ((defaults & 8) != 0) {
            pushBinding = null;
        }
        if ((defaults & 16) != 0) {
            pushGeneration = null;
        }
        if (lease == null) {
            return null;
        }
        Data.Builder input = new Data.Builder().putString("generation", lease.generation);
        if (day != null) {
            input.putString("day", day);
        }
        if (pushBinding != null) {
            input.putString("push_binding", pushBinding);
        }
        if (pushGeneration != null) {
            input.putLong("push_generation", pushGeneration.longValue());
        }
        return WorkManager.getInstance(context).enqueueUniqueWork(REFRESH_NOW_WORK, ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(DayWidgetRefreshWorker.class)
                        .setConstraints(DayWidgetRefreshWorker.refreshSpec)
                        .setInputData(input.build())
                        .build());
    }

    /**
     * Draws one widget. Without a served snapshot (no lease, quarantine, or the day is over) it
     * shows only a message and the way into the app.
     */
    public final void refreshWidget(Context context, int appWidgetId) {
        try {
            WidgetStateStore store = DayWidgetHub.INSTANCE.obtainDayStore(context);
            WidgetLease lease = store.readLease();
            JSONObject snapshot = lease == null || DayWidgetHub.isQuarantined(context) ? null : store.currentSnapshot(System.currentTimeMillis());
            DayWidgetStyle style = new DayWidgetStyle(context);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.day_widget);
            views.setInt(R.id.day_widget_root, "setBackgroundColor", (style.opacityAlpha << 24) | (style.surfaceColor & 0xFFFFFF));
            for (int id : new int[]{R.id.day_widget_title, R.id.day_widget_prev, R.id.day_widget_next, R.id.day_widget_refresh, R.id.day_widget_open, R.id.day_widget_empty, R.id.day_widget_habit_prev, R.id.day_widget_habit_next}) {
                views.setTextColor(id, style.textColor);
            }
            for (int id : new int[]{R.id.day_widget_mode, R.id.day_widget_list, R.id.day_widget_habits, R.id.day_widget_expand, R.id.day_widget_add, R.id.day_widget_income, R.id.day_widget_expense, R.id.day_widget_add_list}) {
                views.setTextColor(id, style.accentColor);
            }
            views.setTextColor(R.id.day_widget_budget, style.secondaryTextColor);
            // The launcher reapplies a draw on the last one: what one draw hides, the next shows.
            for (int id : new int[]{R.id.day_widget_empty, R.id.day_widget_prev, R.id.day_widget_next, R.id.day_widget_refresh, R.id.day_widget_habits}) {
                views.setViewVisibility(id, View.VISIBLE);
            }
            if (snapshot == null) {
                views.setTextViewText(R.id.day_widget_title, "");
                views.setTextViewText(R.id.day_widget_empty, lease == null ? "Откройте приложение" : "Нет данных на сегодня");
                for (int id : new int[]{R.id.day_widget_prev, R.id.day_widget_next, R.id.day_widget_refresh, R.id.day_widget_budget, R.id.day_widget_mode, R.id.day_widget_list, R.id.day_widget_habits, R.id.day_widget_expand, R.id.day_widget_add, R.id.day_widget_quick, R.id.day_widget_habit_page, R.id.day_widget_items}) {
                    views.setViewVisibility(id, View.GONE);
                }
                Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(context.getPackageName(), MAIN_ACTIVITY)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                views.setOnClickPendingIntent(R.id.day_widget_open, PendingIntent.getActivity(context, appWidgetId * 32, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                drawSnapshot(context, appWidgetId, views, lease, snapshot, store.getUiState(appWidgetId), style);
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(appWidgetId, views);
            manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.day_widget_items);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drawSnapshot(Context context, int appWidgetId, RemoteViews views, WidgetLease lease, JSONObject snapshot, JSONObject ui, DayWidgetStyle style) throws JSONException {
        String view = ui.optString("view", "overview");
        String mode = ui.optString("mode", "activities");
        String today = snapshot.getString("day");
        String day = ui.optString("day", today);
        boolean tasks = mode.equals("tasks");
        boolean habitView = view.equals("habits");
        views.setTextViewText(R.id.day_widget_title, day.equals(today) ? "Сегодня, " + day : day);
        views.setTextViewText(R.id.day_widget_empty, habitView ? "Нет привычек" : tasks ? "Нет задач" : "Нет дел");
        String budget = snapshot.has("actual_text")
                ? snapshot.optString("period_label") + ": " + snapshot.optString("actual_text") + " / " + snapshot.optString("plan_text") + " (" + snapshot.optString("percent_text") + ")"
                : "";
        views.setTextViewText(R.id.day_widget_budget, budget);
        views.setViewVisibility(R.id.day_widget_budget, budget.isEmpty() ? View.GONE : View.VISIBLE);

        LocalDate shown = LocalDate.parse(day);
        control(context, views, appWidgetId, 1, R.id.day_widget_prev, lease, "day:" + shown.minusDays(1));
        control(context, views, appWidgetId, 2, R.id.day_widget_next, lease, "day:" + shown.plusDays(1));
        views.setTextViewText(R.id.day_widget_mode, tasks ? "Задачи" : "Дела");
        views.setViewVisibility(R.id.day_widget_mode, habitView ? View.GONE : View.VISIBLE);
        control(context, views, appWidgetId, 3, R.id.day_widget_mode, lease, tasks ? "activities" : "tasks");
        JSONArray lists = snapshot.optJSONArray("lists");
        int listIndex = ui.optInt("list_index");
        views.setTextViewText(R.id.day_widget_list, lists != null && 1 <= listIndex && listIndex <= lists.length()
                ? lists.getJSONObject(listIndex - 1).optString("title") : "Все списки");
        views.setViewVisibility(R.id.day_widget_list, tasks && !habitView ? View.VISIBLE : View.GONE);
        control(context, views, appWidgetId, 4, R.id.day_widget_list, lease, "list-next");
        views.setTextViewText(R.id.day_widget_habits, habitView ? "Назад" : "Привычки");
        control(context, views, appWidgetId, 5, R.id.day_widget_habits, lease, habitView ? "back" : "habits");
        views.setTextViewText(R.id.day_widget_expand, view.equals("planner") ? "Свернуть" : "Развернуть");
        views.setViewVisibility(R.id.day_widget_expand, habitView ? View.GONE : View.VISIBLE);
        control(context, views, appWidgetId, 6, R.id.day_widget_expand, lease, view.equals("planner") ? "back" : "expand");

        String revision = snapshot.getString("revision");
        actionControl(context, views, appWidgetId, 7, R.id.day_widget_refresh, lease, revision, "refresh", day);
        actionControl(context, views, appWidgetId, 8, R.id.day_widget_add, lease, revision, tasks ? "add-task" : "add-activity", day);
        views.setViewVisibility(R.id.day_widget_add, habitView ? View.GONE : View.VISIBLE);
        // The expanded view offers the income, expense and new-list forms.
        actionControl(context, views, appWidgetId, 17, R.id.day_widget_income, lease, revision, "income", day);
        actionControl(context, views, appWidgetId, 18, R.id.day_widget_expense, lease, revision, "expense", day);
        actionControl(context, views, appWidgetId, 19, R.id.day_widget_add_list, lease, revision, "add-list", day);
        views.setViewVisibility(R.id.day_widget_quick, view.equals("planner") ? View.VISIBLE : View.GONE);
        Intent open = new Intent(OPEN_ACTION).setComponent(new ComponentName(context.getPackageName(), MAIN_ACTIVITY))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("widget_owner", lease.owner).putExtra("widget_session", lease.session)
                .putExtra("widget_scope", lease.scope).putExtra("widget_generation", lease.generation)
                .putExtra("widget_revision", revision).putExtra("widget_action", "planner").putExtra("widget_day", day);
        views.setOnClickPendingIntent(R.id.day_widget_open, PendingIntent.getActivity(context, appWidgetId * 32 + 9, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The overview shows one page of four habits above the list.
        JSONArray habits = snapshot.optJSONArray("habits");
        int habitCount = habits == null ? 0 : habits.length();
        views.removeAllViews(R.id.day_widget_habit_strip);
        views.setViewVisibility(R.id.day_widget_habit_page, view.equals("overview") && habitCount > 0 ? View.VISIBLE : View.GONE);
        int page = Math.floorMod(ui.optInt("habit_page"), Math.max(1, (habitCount + 3) / 4));
        for (int i = page * 4; i < Math.min(habitCount, page * 4 + 4); i++) {
            JSONObject habit = habits.getJSONObject(i);
            RemoteViews cell = createHabitView(context, habit, style);
            cell.setOnClickPendingIntent(R.id.day_widget_habit_cell, PendingIntent.getActivity(context, appWidgetId * 32 + 10 + i % 4,
                    actionIntent(context, lease, revision).putExtra("widget_action", "habit")
                            .putExtra("widget_item", habit.getString("id")).putExtra("widget_day", today),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.addView(R.id.day_widget_habit_strip, cell);
        }
        control(context, views, appWidgetId, 14, R.id.day_widget_habit_prev, lease, "habit-prev");
        control(context, views, appWidgetId, 15, R.id.day_widget_habit_next, lease, "habit-next");

        // The list: DayWidgetViewsFactory reads the widget id, and checks path segments 1 and 2
        // against the lease's session and the snapshot's revision.
        Intent adapter = new Intent(context, DayWidgetCollectionService.class)
                .putExtra("appWidgetId", appWidgetId)
                .setData(Uri.parse("daywidget://rows/" + appWidgetId + "/" + lease.session + "/" + revision));
        views.setViewVisibility(R.id.day_widget_items, View.VISIBLE);
        views.setRemoteAdapter(R.id.day_widget_items, adapter);
        views.setEmptyView(R.id.day_widget_items, R.id.day_widget_empty);
        int mutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        views.setPendingIntentTemplate(R.id.day_widget_items, PendingIntent.getActivity(context, appWidgetId * 32 + 16,
                actionIntent(context, lease, revision), PendingIntent.FLAG_UPDATE_CURRENT | mutable));
    }

    /** A control that sends DAY_WIDGET_CHANGE with this action to the provider. */
    private static void control(Context context, RemoteViews views, int appWidgetId, int slot, int viewId, WidgetLease lease, String action) {
        Intent intent = new Intent(context, DayWidgetProvider.class).setAction(CHANGE_ACTION)
                .putExtra("appWidgetId", appWidgetId).putExtra("action", action).putExtra("generation", lease.generation);
        views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, appWidgetId * 32 + slot, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /** A control that opens the action screen with this action for the shown day. */
    private static void actionControl(Context context, RemoteViews views, int appWidgetId, int slot, int viewId, WidgetLease lease,
            String revision, String action, String day) {
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, appWidgetId * 32 + slot,
                actionIntent(context, lease, revision).putExtra("widget_action", action).putExtra("widget_day", day),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /** The action screen's intent for this lease and snapshot revision; taps add the action. */
    private static Intent actionIntent(Context context, WidgetLease lease, String revision) {
        return new Intent().setComponent(new ComponentName(context.getPackageName(), ACTION_ACTIVITY))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("widget_owner", lease.owner).putExtra("widget_session", lease.session)
                .putExtra("widget_scope", lease.scope).putExtra("widget_generation", lease.generation)
                .putExtra("widget_revision", revision);
    }

    /** One habit cell: its name, and its progress (value / target unit) or its check. */
    public static RemoteViews createHabitView(Context context, JSONObject habit, DayWidgetStyle style) {
        RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.day_widget_habit_cell);
        boolean done = habit.optBoolean("done");
        cell.setTextViewText(R.id.day_widget_habit_name, habit.optString("name"));
        cell.setTextColor(R.id.day_widget_habit_name, style.textColor);
        cell.setTextViewTextSize(R.id.day_widget_habit_name, 2, 12 * style.textAlpha);
        String target = text(habit, "target");
        String value = text(habit, "value");
        String progress = target.isEmpty() ? (done ? "✓" : "○") : (value.isEmpty() ? "0" : value) + " / " + target;
        String unit = text(habit, "unit");
        cell.setTextViewText(R.id.day_widget_habit_value, unit.isEmpty() || target.isEmpty() ? progress : progress + " " + unit);
        cell.setTextColor(R.id.day_widget_habit_value, done ? style.habitColor : style.secondaryTextColor);
        cell.setTextViewTextSize(R.id.day_widget_habit_value, 2, 11 * style.iconAlpha);
        cell.setContentDescription(R.id.day_widget_habit_cell, habit.optString("name") + (done ? ", выполнено" : ""));
        return cell;
    }

    /**
     * Stores a bootstrap response. The server's own day becomes the snapshot (replacing it);
     * another day's activities are merged into the stored snapshot, which keeps serving today.
     * The widgets are then redrawn.
     */
    public final void applySnapshot(Context context, WidgetLease lease, JSONObject bootstrap) throws JSONException {
        WidgetStateStore store = DayWidgetHub.INSTANCE.obtainDayStore(context);
        String day = bootstrap.getString("day");
        JSONObject snapshot = toSnapshot(lease, bootstrap, day);
        if (day.equals(bootstrap.getString("today"))) {
            store.putSnapshot(lease, snapshot, System.currentTimeMillis());
        } else {
            WidgetStateStore.updateSnapshot(store, lease, new DayActivities(day, snapshot.getJSONArray("activities")));
        }
        refresh(context);
    }

    /** Puts one day's activities in place of those the snapshot holds for that day. */
    private static final class DayActivities implements Function1 {
        private final String day;
        private final JSONArray activities;

        DayActivities(String day, JSONArray activities) {
            this.day = day;
            this.activities = activities;
        }

        @Override
        public Object invoke(Object value) {
            try {
                JSONObject snapshot = (JSONObject) value;
                JSONArray stored = snapshot.optJSONArray("activities");
                JSONArray merged = new JSONArray();
                for (int i = 0; stored != null && i < stored.length(); i++) {
                    if (!day.equals(stored.getJSONObject(i).optString("day"))) {
                        merged.put(stored.getJSONObject(i));
                    }
                }
                for (int i = 0; i < activities.length(); i++) {
                    merged.put(activities.getJSONObject(i));
                }
                snapshot.put("activities", merged);
                return kotlin.Unit.INSTANCE;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Copies a budget response's texts into the stored snapshot and redraws. */
    public final void applyBudget(Context context, WidgetLease lease, JSONObject budget) throws JSONException {
        WidgetStateStore.updateSnapshot(DayWidgetHub.INSTANCE.obtainDayStore(context), lease, new WidgetJsonFunction(budget, 0));
        refresh(context);
    }

    /**
     * Marks the stored projection as changed now, before the server is read again (a refresh) or
     * after a change was saved there: a snapshot whose read started earlier is then refused.
     */
    public final void markRefreshed(Context context, WidgetLease lease) {
        WidgetStateStore store = DayWidgetHub.INSTANCE.obtainDayStore(context);
        synchronized (store) {
            if (lease.equals(store.readLease())) {
                try {
                    store.save(new JSONObject(store.state.toString()).put("projection_changed", System.currentTimeMillis()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The widget snapshot of a bootstrap response: version 1 under the lease's scope, its day and
     * time zone, its lists, and its activities, tasks and habits as rows the widget draws.
     */
    private static JSONObject toSnapshot(WidgetLease lease, JSONObject bootstrap, String day) throws JSONException {
        JSONObject snapshot = new JSONObject().put("version", 1).put("scope", lease.scope)
                .put("timezone", bootstrap.getString("timezone_name")).put("day", day);
        for (String kind : new String[]{"activity", "task"}) {
            JSONArray entries = bootstrap.optJSONArray(kind.equals("activity") ? "activities" : "tasks");
            JSONArray rows = new JSONArray();
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                JSONObject task = entry.optJSONObject("task");
                String entryDay = text(entry, "day").isEmpty() ? day : text(entry, "day");
                String time = text(entry, "time");
                int minutes = entry.optInt("duration_minutes");
                rows.put(new JSONObject().put("id", task != null ? task.getString("id") : entry.getString("id"))
                        .put("kind", kind)
                        .put("name", text(entry, "title"))
                        .put("time", time)
                        .put("schedule", kind.equals("task") ? (entryDay.equals(day) ? time : (entryDay + " " + time).trim()) : "")
                        .put("meta", kind.equals("activity") && minutes > 0 ? minutes + " мин" : "")
                        .put("done", text(entry, "status").equals("done"))
                        .put("day", entryDay)
                        .put("occurrence", text(entry, "occurrence"))
                        .put("list_id", task != null ? text(task, "list_id") : "")
                        .put("has_reminder", entry.optBoolean("has_reminder")));
            }
            snapshot.put(kind.equals("activity") ? "activities" : "tasks", rows);
        }
        JSONArray habits = bootstrap.optJSONArray("habits");
        JSONArray habitRows = new JSONArray();
        for (int i = 0; habits != null && i < habits.length(); i++) {
            JSONObject task = habits.getJSONObject(i).getJSONObject("task");
            JSONObject occurrence = habits.getJSONObject(i).optJSONObject("occurrence");
            habitRows.put(new JSONObject().put("id", task.getString("id")).put("name", text(task, "title"))
                    .put("target", text(task, "target_value")).put("unit", text(task, "unit"))
                    .put("value", occurrence != null ? text(occurrence, "value") : "")
                    .put("done", occurrence != null && text(occurrence, "status").equals("done")));
        }
        snapshot.put("habits", habitRows);
        JSONArray lists = bootstrap.optJSONArray("lists");
        return snapshot.put("lists", lists != null ? lists : new JSONArray());
    }

    /** The value under key as text, "" when it is missing or null. */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }
}
