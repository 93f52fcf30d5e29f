package com.draradex.app.daywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.capture.DayWidgetHub;
import app.capture.DayWidgetViewsFactory;
import app.capture.WidgetLease;

import com.draradex.app.AppTestBase;
import com.draradex.app.R;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The day widget driven as the app drives it: the Dart channel, the widget host and the worker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayWidgetTest extends AppTestBase {
    private static final String CHANNEL = "com.draradex.app/day_widget";
    private static final String SCOPE = "real";

    private final String today = LocalDate.now(ZoneOffset.UTC).toString();
    private final List<String> fromPlatform = new ArrayList<>();
    private int widgetId;

    @Before
    public void setUp() {
        // The hub keeps its stores in static fields; each test starts from fresh preferences.
        DayWidgetHub.dayStore = null;
        DayWidgetHub.actionStore = null;
        DayWidgetHub.quarantined = false;
        dart.getDartSide().setMethodCallHandler(CHANNEL, (call, result) -> {
            fromPlatform.add(call.method);
            result.success(null);
        });
        widgetId = 7;
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, new ComponentName(app, DayWidgetProvider.class));
    }

    @Test
    public void bindThenWriteShowsTheSnapshotOnTheWidget() throws Exception {
        String generation = bindAndWrite();

        assertEquals("Сегодня, " + today, text(R.id.day_widget_title));
        // bind drew the widget without a snapshot first; the day controls are shown again.
        assertEquals(View.VISIBLE, view().findViewById(R.id.day_widget_prev).getVisibility());
        DayWidgetViewsFactory rows = rows();
        assertEquals(1, rows.getCount());
        assertEquals("Зарядка", rowText(rows, 0, R.id.day_widget_row_name));
        assertEquals("07:30", rowText(rows, 0, R.id.day_widget_row_time));
        assertTrue(generation.length() > 0);
    }

    @Test
    public void aChangeControlSwitchesTheShownList() throws Exception {
        String generation = bindAndWrite();

        app.sendBroadcast(new Intent("com.draradex.app.DAY_WIDGET_CHANGE").setClass(app, DayWidgetProvider.class)
                .putExtra("appWidgetId", widgetId).putExtra("action", "tasks").putExtra("generation", generation));
        settle();

        assertEquals("Задачи", text(R.id.day_widget_mode));
        DayWidgetViewsFactory rows = rows();
        assertEquals(1, rows.getCount());
        assertEquals("Купить хлеб", rowText(rows, 0, R.id.day_widget_row_name));
    }

    @Test
    public void anOpenTapIsHandedOutByPeekAndClearedByAck() throws Exception {
        bindAndWrite();
        fromPlatform.clear();

        view().findViewById(R.id.day_widget_open).performClick();
        settle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("com.draradex.app.DAY_WIDGET_OPEN", tap.getAction());
        activity.newIntent(tap);
        settle();
        assertTrue(fromPlatform.contains("changed"));

        Map<?, ?> pending = (Map<?, ?>) widget("peek", args("owner", OWNER, "session", session));
        assertEquals("planner", pending.get("action"));
        assertEquals(today, pending.get("day"));
        assertEquals(true, widget("ack", args("owner", OWNER, "session", session, "nonce", pending.get("nonce"))));
        assertNull(widget("peek", args("owner", OWNER, "session", session)));
    }

    @Test
    public void configuredActionsAreReady() throws Exception {
        String generation = (String) widget("bind", args("owner", OWNER, "session", session, "scope", SCOPE));
        Map<String, Object> lease = args("owner", OWNER, "session", session, "scope", SCOPE, "generation", generation);
        assertEquals(false, widget("actions-ready", lease));

        Map<String, Object> configure = new HashMap<>(lease);
        configure.put("capability", args("owner_id", OWNER, "session_id", session, "scope_key", SCOPE,
                "widget_generation", generation, "token", secret(), "expires_at", "2099-01-01T00:00:00Z",
                "renewal_token", secret(), "widget_sync_version", 1));
        assertEquals(true, widget("configure-actions", configure));

        Map<String, Object> ready = new HashMap<>(lease);
        ready.put("require_sync", true);
        assertEquals(true, widget("actions-ready", ready));
    }

    @Test
    public void clearQuarantinesAndWipes() throws Exception {
        String generation = bindAndWrite();

        assertEquals(true, widget("clear", null));

        assertTrue(DayWidgetHub.isQuarantined(app));
        assertNull(DayWidgetHub.INSTANCE.obtainDayStore(app).readLease());
        assertNull(DayWidgetHub.INSTANCE.obtainActionStore(app).session());
        assertEquals("Откройте приложение", text(R.id.day_widget_empty));
        assertEquals(false, widget("write", write(generation, snapshot(today))));
    }

    @Test
    public void theRefreshWorkerFetchesTheDayAndTheBudget() throws Exception {
        String generation = (String) widget("bind", args("owner", OWNER, "session", session, "scope", SCOPE));
        Map<String, Object> configure = args("owner", OWNER, "session", session, "scope", SCOPE, "generation", generation);
        configure.put("capability", toMap(backend.dayWidget.issue(OWNER, session, SCOPE, generation, 86_400_000L)));
        assertEquals(true, widget("configure-actions", configure));
        backend.dayWidget.add(OWNER, "activities", new JSONObject().put("title", "Бег").put("day", today)
                .put("time", "08:00").put("duration_minutes", 30).put("occurrence", today)
                .put("task", new JSONObject().put("id", "a9")));
        backend.dayWidget.budget(OWNER, "Май", 1200, 3000);

        ListenableWorker.Result result = new DayWidgetRefreshWorker(app, parameters(Data.EMPTY)).doWork();
        settle();

        assertTrue(result instanceof ListenableWorker.Result.Success);
        assertEquals(1, backend.received("GET", "bootstrap").size());
        JSONObject stored = DayWidgetHub.INSTANCE.obtainDayStore(app).currentSnapshot(System.currentTimeMillis());
        assertEquals("Бег", stored.getJSONArray("activities").getJSONObject(0).getString("name"));
        assertEquals("Май: 1200 ₽ / 3000 ₽ (40%)", text(R.id.day_widget_budget));
    }

    @Test
    public void theStoreRefusesAWriteForAnotherLeaseOrABadDay() throws Exception {
        String generation = (String) widget("bind", args("owner", OWNER, "session", session, "scope", SCOPE));

        assertEquals(false, widget("write", write(UUID.randomUUID().toString(), snapshot(today))));
        assertEquals("WIDGET_UNAVAILABLE", widget("write", write(generation, snapshot(today.replace("-", "/")))));
        assertNull(DayWidgetHub.INSTANCE.obtainDayStore(app).currentSnapshot(System.currentTimeMillis()));
    }

    // ---- helpers ----

    private String bindAndWrite() throws Exception {
        String generation = (String) widget("bind", args("owner", OWNER, "session", session, "scope", SCOPE));
        assertEquals(true, widget("write", write(generation, snapshot(today))));
        return generation;
    }

    private Map<String, Object> write(String generation, Map<String, Object> snapshot) {
        Map<String, Object> write = args("owner", OWNER, "session", session, "scope", SCOPE, "generation", generation);
        write.put("snapshot", snapshot);
        return write;
    }

    /** A snapshot as Dart writes it: one activity, one task, one habit. */
    private Map<String, Object> snapshot(String day) {
        Map<String, Object> snapshot = args("version", 1, "scope", SCOPE, "day", day, "timezone", "UTC");
        snapshot.put("activities", Collections.singletonList(args("id", "a1", "kind", "activity", "name", "Зарядка",
                "time", "07:30", "day", day, "occurrence", day, "meta", "15 мин")));
        snapshot.put("tasks", Collections.singletonList(args("id", "t1", "kind", "task", "name", "Купить хлеб",
                "done", false, "day", day, "occurrence", day, "schedule", "")));
        snapshot.put("habits", Collections.singletonList(args("id", "h1", "name", "Вода", "done", false)));
        snapshot.put("lists", Collections.emptyList());
        return snapshot;
    }

    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }

    private static String secret() {
        return UUID.randomUUID().toString().replace("-", "") + "x";
    }

    /** Calls a day widget channel method as Dart does and returns the reply (an error's code for an error). */
    private Object widget(String method, Map<String, Object> arguments) throws Exception {
        Object[] reply = invoke(CHANNEL, method, arguments);
        return reply[1] != null ? reply[1] : reply[0];
    }

    /** Runs what is queued on the main looper and the widget's executor. */
    @Override
    protected void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DayWidgetHub.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view() {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertNotNull(view);
        return view;
    }

    private String text(int id) {
        return ((TextView) view().findViewById(id)).getText().toString();
    }

    /** The rows the widget's list shows, as its collection service gives them. */
    private DayWidgetViewsFactory rows() throws Exception {
        WidgetLease lease = DayWidgetHub.INSTANCE.obtainDayStore(app).readLease();
        String revision = DayWidgetHub.INSTANCE.obtainDayStore(app).currentSnapshot(System.currentTimeMillis()).getString("revision");
        Intent intent = new Intent(app, DayWidgetCollectionService.class).putExtra("appWidgetId", widgetId)
                .setData(Uri.parse("daywidget://rows/" + widgetId + "/" + lease.session + "/" + revision));
        DayWidgetViewsFactory factory = (DayWidgetViewsFactory) Robolectric.setupService(DayWidgetCollectionService.class).onGetViewFactory(intent);
        factory.onDataSetChanged();
        return factory;
    }

    private String rowText(DayWidgetViewsFactory rows, int position, int id) {
        View row = rows.getViewAt(position).apply(app, new FrameLayout(app));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private WorkerParameters parameters(Data input) {
        return new WorkerParameters(UUID.randomUUID(), input, Arrays.asList(), new WorkerParameters.RuntimeExtras(),
                0, 0, Runnable::run, null, null, null, null);
    }
}
