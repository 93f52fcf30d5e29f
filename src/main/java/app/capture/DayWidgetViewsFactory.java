/*
 * Supplies the rows of a collection widget in one of two forms. In list form each row is one
 * activity or task; in habit form each row holds two habits. onDataSetChanged reloads the items
 * from the session store, but only while the current session id matches path segment 1 of the
 * intent's data URI and the snapshot's revision matches path segment 2. getViewAt repeats the same
 * checks and returns an unfilled row when they fail, so a stale widget never shows data from a
 * newer session. Per-widget settings pick the view, the mode, the list filter and the day. Row
 * clicks set fill-in intents that carry the action, item id, day and occurrence.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.draradex.app.R;
import com.draradex.app.daywidget.DayWidgetProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class DayWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * -1 when the intent has no appWidgetId extra; that value is still used to look up widget
     * settings.
     */
    public final int appWidgetId;
    public final Context context;
    /**
     * True when the widget's settings have view "habits". It switches getCount to pairs and
     * getViewAt to the habit layout.
     */
    public boolean habitView;
    /**
     * Always cast to List elsewhere. It is reset to EmptyList.INSTANCE before each reload and replaced by an
     * ArrayList of JSONObject only when every check passes.
     */
    public Object items = EmptyList.INSTANCE;
    public final String pathDay;
    public final String pathId;
    /**
     * The snapshot's day. It is used as the widget_day extra for habits, and for items whose own
     * day fails the StringsKt.isBlank test.
     */
    public String selectedDay = "";
    /**
     * The settings' day, falling back to the snapshot's day. Activities are kept only when their
     * day equals this value.
     */
    public String currentDay = "";

    public DayWidgetViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra("appWidgetId", -1);
        Uri widgetUri = intent.getData();
        List widgetPathSegments;
        // Reads index 1, the second path segment, through CollectionsKt.getOrNull. A missing URI or a missing
        // segment list leaves pathId null.
        this.pathId = widgetUri != null && (widgetPathSegments = widgetUri.getPathSegments()) != null
                ? (String) CollectionsKt.getOrNull(widgetPathSegments, 1)
                : null;
        Uri secondWidgetUri = intent.getData();
        String pathDayValue = null;
        // Reads index 2 the same way. With no data URI, pathDay is null.
        if (secondWidgetUri != null) {
            List secondWidgetPathSegments = secondWidgetUri.getPathSegments();
            if (secondWidgetPathSegments != null) {
                pathDayValue = (String) CollectionsKt.getOrNull(secondWidgetPathSegments, 2);
            }
            this.pathDay = pathDayValue;
            return;
        }
        this.pathDay = null;
    }

    @Override
    public final int getCount() {
        if (this.habitView) {
            // Two habits per row, rounded up; for example, 5 habits give (5 + 1) / 2 = 3 rows, and
            // the last row holds one habit.
            return (((List) this.items).size() + 1) / 2;
        }
        return ((List) this.items).size();
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id. Ids therefore change whenever filtering changes the
        // list, which matches hasStableIds returning false.
        return (long) position;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        // getViewAt builds rows from one of two layouts, one for habit pairs and one for single
        // items.
        return 2;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
        // Drops the loaded items, so a later getCount reports 0 until the next reload.
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final void onDataSetChanged() {
        try {
            // Clearing first means any failed check below leaves an empty list and a count of 0,
            // instead of leaving rows from the previous load.
            this.items = EmptyList.INSTANCE;
            DayWidgetHub widgetState = WidgetState.INSTANCE;
            Context context = this.context;
            WidgetStateStore sessionStore = widgetState.obtainDayStore(context);
            if (!WidgetState.isQuarantined(context)) {
                WidgetLease candidateSession = sessionStore.readLease();
                // A null current session compares its null id against pathId, so only a URI with
                // no id segment can pass here without a session.
                if (Intrinsics.areEqual(candidateSession != null ? candidateSession.session : null, this.pathId)) {
                    JSONObject snapshot = sessionStore.currentSnapshot(System.currentTimeMillis());
                    // A missing snapshot, or one whose revision does not match path segment 2,
                    // stops the reload with the list still empty.
                    if (snapshot != null && Intrinsics.areEqual(snapshot.optString("revision"), this.pathDay)) {
                        String snapshotDay = snapshot.getString("day");
                        Intrinsics.checkNotNullExpressionValue(snapshotDay, "getString(...)");
                        this.selectedDay = snapshotDay;
                        JSONObject settings = sessionStore.getUiState(this.appWidgetId);
                        this.habitView = Intrinsics.areEqual(settings.optString("view"), "habits");
                        String optString = settings.optString("day", snapshot.getString("day"));
                        Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                        this.currentDay = optString;
                        String mode = settings.optString("mode", "activities");
                        // Picks the array: "habits" in habit view, "tasks" when mode is "tasks",
                        // and "activities" for any other mode value. A missing array leaves the
                        // list empty.
                        JSONArray entries = snapshot.optJSONArray(this.habitView ? "habits" : (Intrinsics.areEqual(mode, "tasks") ? "tasks" : "activities"));
                        if (entries != null) {
                            JSONArray lists = snapshot.optJSONArray("lists");
                            // list_index is 1-based, and 0 or a missing key means no list filter.
                            // For example, index 2 with 3 lists gives the id of lists[1], while
                            // index 4 gives null and so no filtering.
                            int selectedList = settings.optInt("list_index");
                            String listId = lists != null && 1 <= selectedList && selectedList <= lists.length() ? lists.getJSONObject(selectedList - 1).getString("id") : null;
                            // Copies every entry, in index order from 0 up to length − 1, into
                            // plain JSONObjects before filtering.
                            IntRange indexRange = RangesKt.until(0, entries.length());
                            ArrayList jsonItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(indexRange, 10));
                            Iterator indexes = indexRange.iterator();
                            while (((IntIterator) indexes).hasNext()) {
                                jsonItems.add(entries.getJSONObject(((IntIterator) indexes).nextInt()));
                            }
                            ArrayList filteredItems = new ArrayList();
                            Iterator forecastIterator = jsonItems.iterator();
                            while (forecastIterator.hasNext()) {
                                Object forecast = forecastIterator.next();
                                JSONObject forecastItem = (JSONObject) forecast;
                                // Habits are all kept. Tasks are kept when not done and, if a list
                                // is selected, when their list_id matches it. Activities are kept
                                // only when their day equals currentDay.
                                if (this.habitView) {
                                    filteredItems.add(forecast);
                                    continue;
                                }
                                if (Intrinsics.areEqual(mode, "tasks")) {
                                    if (!forecastItem.optBoolean("done") && (listId == null || Intrinsics.areEqual(forecastItem.optString("list_id"), listId))) {
                                        filteredItems.add(forecast);
                                        continue;
                                    }
                                    continue;
                                }
                                if (Intrinsics.areEqual(forecastItem.optString("day"), this.currentDay)) {
                                    filteredItems.add(forecast);
                                }
                            }
                            this.items = filteredItems;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // A JSONException, for example from getString on a missing day, reaches the caller
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        try {
            DayWidgetHub widgetState = WidgetState.INSTANCE;
            Context context = this.context;
            WidgetStateStore sessionStore = widgetState.obtainDayStore(context);
            // Each stale or unavailable state returns the list-row layout left unfilled, so the
            // row shows no content.
            if (WidgetState.isQuarantined(context)) {
                return new RemoteViews(context.getPackageName(), R.layout.day_widget_row);
            }
            WidgetLease candidateSession = sessionStore.readLease();
            if (!Intrinsics.areEqual(candidateSession != null ? candidateSession.session : null, this.pathId)) {
                return new RemoteViews(context.getPackageName(), R.layout.day_widget_row);
            }
            JSONObject snapshot = sessionStore.currentSnapshot(System.currentTimeMillis());
            if (!Intrinsics.areEqual(snapshot != null ? snapshot.optString("revision") : null, this.pathDay)) {
                return new RemoteViews(context.getPackageName(), R.layout.day_widget_row);
            }
            // The style is re-read on every call, so color and scale changes apply without a
            // reload.
            DayWidgetStyle widgetStyle = new DayWidgetStyle(context);
            if (this.habitView) {
                RemoteViews habitRemoteViews = new RemoteViews(context.getPackageName(), R.layout.day_widget_habit_row);
                // The container is emptied first because RemoteViews may be reused; otherwise
                // habits would pile up across calls.
                habitRemoteViews.removeAllViews(R.id.day_widget_habit_pair);
                // Row position covers items 2p and 2p + 1. For example, position 2 with 5 habits
                // runs from index 4 to min(5, 6) = 5, so it draws only item 4.
                int secondHabitIndex = Math.min(((List) this.items).size(), (position * 2) + 2);
                for (int habitIndex = position * 2; habitIndex < secondHabitIndex; habitIndex++) {
                    JSONObject currentHabitItem = (JSONObject) ((List) this.items).get(habitIndex);
                    WidgetRefresher habitRenderer = DayWidgetProvider.widgetHelper;
                    RemoteViews habitRemoteView = WidgetRefresher.createHabitView(context, currentHabitItem, widgetStyle);
                    // Habit clicks always use the snapshot day, not a per-item day.
                    Intent habitFillIntent = new Intent()
                            .putExtra("widget_action", "habit")
                            .putExtra("widget_item", currentHabitItem.getString("id"))
                            .putExtra("widget_day", this.selectedDay);
                    habitRemoteView.setOnClickFillInIntent(R.id.day_widget_habit_cell, habitFillIntent);
                    habitRemoteViews.addView(R.id.day_widget_habit_pair, habitRemoteView);
                }
                return habitRemoteViews;
            } else {
                // CollectionsKt.getOrNull can give null here; a null item returns the unfilled row instead of
                // failing.
                JSONObject item = (JSONObject) CollectionsKt.getOrNull((List) this.items, position);
                if (item == null) {
                    return new RemoteViews(context.getPackageName(), R.layout.day_widget_row);
                }
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.day_widget_row);
                boolean isActivity = Intrinsics.areEqual(item.optString("kind"), "activity");
                // Activities show the time view and hide the task control; tasks do the reverse.
                view.setViewVisibility(R.id.day_widget_row_time, isActivity ? View.VISIBLE : View.GONE);
                view.setViewVisibility(R.id.day_widget_row_check, isActivity ? View.GONE : View.VISIBLE);
                view.setTextViewText(R.id.day_widget_row_time, item.optString("time"));
                int mutedColor = widgetStyle.secondaryTextColor;
                view.setTextColor(R.id.day_widget_row_time, mutedColor);
                int accentColor = widgetStyle.accentColor;
                float effectiveSize = 24;
                float iconScale = widgetStyle.iconAlpha;
                if (!isActivity) {
                    boolean itemCompleted = item.optBoolean("done");
                    // The checkbox size in pixels is 24 dp × iconScale. For example, iconScale 1
                    // at density 2.75 gives 66 px. The minimum of 1 exists because createBitmap
                    // rejects a zero size.
                    int controlSize = (int) (effectiveSize * iconScale * context.getResources().getDisplayMetrics().density);
                    if (controlSize < 1) {
                        controlSize = 1;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(controlSize, controlSize, Bitmap.Config.ARGB_8888);
                    Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                    bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                    Canvas canvas = new Canvas(bitmap);
                    // Scales the canvas so drawing uses a 24-unit grid whatever the bitmap size;
                    // 66 px gives a scale of 2.75.
                    float scale = (float) controlSize / effectiveSize;
                    canvas.scale(scale, scale);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(accentColor);
                    paint.setStrokeWidth(2.0f);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    // An outlined rounded square from 3 to 21 units. Done tasks add a tick path
                    // inside it, drawn with the same stroke.
                    canvas.drawRoundRect(3.0f, 3.0f, 21.0f, 21.0f, 3.0f, 3.0f, paint);
                    if (itemCompleted) {
                        Path markPath = new Path();
                        markPath.moveTo(7.0f, 12.0f);
                        markPath.lineTo(10.0f, 15.0f);
                        markPath.lineTo(17.0f, 8.0f);
                        canvas.drawPath(markPath, paint);
                    }
                    view.setImageViewBitmap(R.id.day_widget_row_check_image, bitmap);
                    // The spoken prefix differs between done and not-done tasks, followed by the
                    // task name.
                    String completionLabel =
                            (item.optBoolean("done")
                                    ? "Снять отметку: "
                                    : "Выполнить: ") + item.optString("name");
                    view.setContentDescription(R.id.day_widget_row_check, completionLabel);
                    String completionAction =
                            item.optBoolean("done") ? "uncomplete-task" : "complete-task";
                    Intent intent = new Intent()
                            .putExtra("widget_action", completionAction)
                            .putExtra("widget_item", item.getString("id"));
                    String itemDay = item.optString("day");
                    view.setOnClickFillInIntent(
                            R.id.day_widget_row_check,
                            intent.putExtra(
                                    "widget_day",
                                    StringsKt.isBlank(itemDay) ? this.selectedDay : itemDay)
                                    .putExtra("widget_occurrence", item.optString("occurrence")));
                }
                String schedule = item.optString("schedule");
                // Tasks with has_reminder get a fixed prefix before the schedule text.
                view.setTextViewText(R.id.day_widget_row_schedule, (item.optBoolean("has_reminder") ? "Напомнить · " : "") + schedule);
                view.setTextColor(R.id.day_widget_row_schedule, accentColor);
                int scheduleVisibility;
                // Activities never show the schedule. Tasks show it only when StringsKt.isBlank does not
                // hold for it.
                if (!isActivity) {
                    Intrinsics.checkNotNull(schedule);
                    scheduleVisibility = !StringsKt.isBlank(schedule) ? View.VISIBLE : View.GONE;
                } else {
                    scheduleVisibility = View.GONE;
                }
                view.setViewVisibility(R.id.day_widget_row_schedule, scheduleVisibility);
                view.setTextViewText(R.id.day_widget_row_name, item.optString("name"));
                // Done items use the muted color for their name, so they look greyed out.
                int nameColor = item.optBoolean("done") ? mutedColor : widgetStyle.textColor;
                view.setTextColor(R.id.day_widget_row_name, nameColor);
                view.setTextViewText(R.id.day_widget_row_meta, item.optString("meta"));
                view.setTextColor(R.id.day_widget_row_meta, mutedColor);
                String meta = item.optString("meta");
                Intrinsics.checkNotNullExpressionValue(meta, "optString(...)");
                view.setViewVisibility(R.id.day_widget_row_meta, StringsKt.isBlank(meta) ? View.GONE : View.VISIBLE);
                view.setTextColor(R.id.day_widget_row_icon, mutedColor);
                float textScale = widgetStyle.textAlpha;
                // The name uses 13 sp × textScale.
                view.setTextViewTextSize(R.id.day_widget_row_name, TypedValue.COMPLEX_UNIT_SP, 13 * textScale);
                for (Number textId : ArraysKt.asList(new Integer[]{R.id.day_widget_row_time, R.id.day_widget_row_schedule, R.id.day_widget_row_meta})) {
                    float adjustedSize = 11 * textScale;
                    // Secondary texts use 11 sp × textScale but never go below 11. For example, a
                    // scale of 0.8 gives 8.8, which is raised to 11, and 1.2 gives 13.2.
                    view.setTextViewTextSize(textId.intValue(), TypedValue.COMPLEX_UNIT_SP, adjustedSize < 11 ? 11 : adjustedSize);
                }
                view.setTextViewTextSize(R.id.day_widget_row_icon, TypedValue.COMPLEX_UNIT_SP, 20 * iconScale);
                String name = item.optString("name");
                String formatLabel = item.optString("meta");
                // Joins the name, schedule and meta with commas. optString gives "" for a missing
                // key, so an item named Run with meta 5 km and no schedule reads "Run, , 5 km"
                // after the prefix.
                StringBuilder accessibilityLabel = new StringBuilder();
                accessibilityLabel.append("Редактировать: ");
                accessibilityLabel.append(name);
                accessibilityLabel.append(", ");
                accessibilityLabel.append(schedule);
                accessibilityLabel.append(", ");
                accessibilityLabel.append(formatLabel);
                String label = accessibilityLabel.toString();
                view.setContentDescription(R.id.day_widget_row_body, label);
                // Tapping the row body opens the item for editing, with the same day fallback as
                // the checkbox.
                String openAction = isActivity ? "activity" : "task";
                Intent openIntent = new Intent()
                        .putExtra("widget_action", openAction)
                        .putExtra("widget_item", item.getString("id"));
                String openDay = item.optString("day");
                Intent openFillIntent = openIntent.putExtra(
                        "widget_day",
                        StringsKt.isBlank(openDay) ? this.selectedDay : openDay)
                        .putExtra("widget_occurrence", item.optString("occurrence"));
                view.setOnClickFillInIntent(R.id.day_widget_row_body, openFillIntent);
                return view;
            }
        } catch (Throwable thrown) {
            // Like onDataSetChanged, a JSON failure on a missing id reaches the host unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked org.json exceptions unchanged from the framework callbacks.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
