package com.draradex.app.daywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiRequester;
import app.capture.DayWidgetHub;
import app.capture.WidgetLease;
import app.capture.WidgetRefresher;
import app.push.HuaweiPushClient;
import app.state.StateHolder;

import backend.BackendStandIn;

import com.draradex.app.AppTestBase;
import com.draradex.app.R;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The quick-action screen as a widget tap opens it: under a bound widget with a token from the
 * backend stand-in, it loads the day from there and its saves reach there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayWidgetActionActivityTest {
    private static final String OWNER = "owner-1";
    private static final String SCOPE = "real";

    private final String session = UUID.randomUUID().toString();
    private final String today = LocalDate.now(ZoneOffset.UTC).toString();
    private Context context;
    private BackendStandIn backend;
    private WidgetLease lease;
    private String token;
    private DayWidgetActionActivity activity;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        context = RuntimeEnvironment.getApplication();
        // Each test starts as a new process, with nothing of the one before in memory.
        AppTestBase.dropMemory();
        // Starts WorkManager from the manifest's initializer, as at app start.
        context.getContentResolver().acquireContentProviderClient("com.draradex.app.androidx-startup").close();
        backend = BackendStandIn.start();
        backend.pointApp(context);
        HuaweiPushClient.attach(context);
        // What the channel's bind and configure-actions do with what Dart is given by the server.
        lease = DayWidgetHub.INSTANCE.obtainDayStore(context).acquireLease(OWNER, session, SCOPE);
        StateHolder actions = DayWidgetHub.INSTANCE.obtainActionStore(context);
        actions.setLease(lease);
        assertTrue(actions.storeToken(lease, backend.dayWidget.issue(OWNER, session, SCOPE, lease.generation, 86_400_000L),
                System.currentTimeMillis()));
        token = actions.getToken(lease, System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anExpenseIsPreviewedThenConfirmedOnTheServer() throws Exception {
        seedMoney();
        open(widgetTap(R.id.day_widget_expense));

        type("Сумма", "450,5");
        click("Проверить");
        assertTrue(shows("Проверить расход"));
        assertTrue(shows("450.50 RUB"));
        assertTrue(shows("Категория: Продукты"));
        assertTrue(shows("Всего: 450.50 RUB"));
        click("Подтвердить");

        JSONArray transactions = backend.dayWidget.commands.transactions(OWNER);
        assertEquals(1, transactions.length());
        JSONObject expense = transactions.getJSONObject(0);
        assertEquals("expense", expense.getString("kind"));
        assertEquals("450.5", expense.getString("amount"));
        assertEquals("card", expense.getString("account_id"));
        assertEquals("food", expense.getString("source_id"));
        assertEquals("category", expense.getString("source_kind"));
        assertTrue(activity.isFinishing());
        assertNull(DayWidgetHub.INSTANCE.obtainActionStore(context).getPendingCommand(lease));
    }

    @Test
    public void anEmptyAmountShowsItsErrorAndSendsNothing() throws Exception {
        seedMoney();
        open(widgetTap(R.id.day_widget_expense));

        click("Проверить");

        assertEquals("Введите сумму", field("Сумма").getError().toString());
        assertTrue(backend.received("POST", "money/preview").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEditedTaskIsSavedOnTheServer() throws Exception {
        backend.dayWidget.add(OWNER, "tasks", new JSONObject().put("title", "Купить хлеб").put("day", today)
                .put("occurrence", "t1-" + today).put("status", "pending")
                .put("task", new JSONObject().put("id", "t1").put("title", "Купить хлеб").put("description", "")
                        .put("version", 3).put("timezone_name", "UTC").put("recurrence", new JSONObject().put("frequency", "none"))));
        writeSnapshot();
        open(tap("task").putExtra("widget_item", "t1").putExtra("widget_day", today).putExtra("widget_occurrence", "t1-" + today));

        assertTrue(shows("Изменить задачу"));
        type("Что нужно сделать?", "Купить хлеб и молоко");
        click("Сохранить");

        JSONObject task = backend.dayWidget.commands.entry(OWNER, "t1").getJSONObject("task");
        assertEquals("Купить хлеб и молоко", task.getString("title"));
        assertEquals(4, task.getInt("version"));
        assertEquals(today, backend.dayWidget.commands.entry(OWNER, "t1").getString("day"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aOneOffTaskWithoutRecurrenceIsMovedToAnotherDay() throws Exception {
        backend.dayWidget.add(OWNER, "tasks", new JSONObject().put("title", "Вынести мусор").put("day", today)
                .put("occurrence", "t2-" + today).put("status", "pending")
                .put("task", new JSONObject().put("id", "t2").put("title", "Вынести мусор").put("version", 1).put("timezone_name", "UTC")));
        writeSnapshot();
        open(tap("task").putExtra("widget_item", "t2").putExtra("widget_day", today).putExtra("widget_occurrence", "t2-" + today));
        LocalDate tomorrow = LocalDate.parse(today).plusDays(1);

        dateButton().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click("Сохранить");

        assertEquals(tomorrow.toString(), backend.dayWidget.commands.entry(OWNER, "t2").getString("day"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHabitValueIsSavedOnTheServer() throws Exception {
        backend.dayWidget.add(OWNER, "habits", new JSONObject()
                .put("task", new JSONObject().put("id", "water").put("title", "Вода").put("unit", "л").put("target_value", 2)
                        .put("recurrence", new JSONObject().put("habit", new JSONObject().put("tracking", "count"))))
                .put("occurrence", new JSONObject().put("id", "water-" + today).put("status", "pending")));
        writeSnapshot();
        open(tap("habit").putExtra("widget_item", "water").putExtra("widget_day", today));

        type("Значение, л", "1,5");
        click("Сохранить");

        JSONObject occurrence = received("PUT", "occurrences/{id}").get(0).json();
        assertEquals("done", occurrence.getString("status"));
        assertEquals("1.5", occurrence.getString("value"));
        assertEquals("occurrences/water-" + today, received("PUT", "occurrences/{id}").get(0).path);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRelapseIsRecordedForAnAbstinenceHabit() throws Exception {
        backend.dayWidget.add(OWNER, "habits", new JSONObject()
                .put("task", new JSONObject().put("id", "sugar").put("title", "Без сахара")
                        .put("recurrence", new JSONObject().put("habit", new JSONObject().put("tracking", "abstinence"))))
                .put("occurrence", new JSONObject().put("id", "sugar-" + today).put("status", "pending")));
        writeSnapshot();
        open(tap("habit").putExtra("widget_item", "sugar").putExtra("widget_day", today));

        type("Заметка", "торт");
        click("Записать срыв");
        assertTrue(shows("Записать срыв?"));
        click("Подтвердить срыв");

        JSONArray events = backend.dayWidget.commands.events(OWNER, "sugar");
        assertEquals(1, events.length());
        assertEquals("relapse", events.getJSONObject(0).getString("type"));
        assertEquals("торт", events.getJSONObject(0).getString("note"));
        assertEquals(today, events.getJSONObject(0).getString("day"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedSaveIsVerifiedAndSentAgain() throws Exception {
        backend.dayWidget.add(OWNER, "tasks", new JSONObject().put("title", "Позвонить маме").put("day", today)
                .put("occurrence", "call-" + today).put("status", "pending")
                .put("task", new JSONObject().put("id", "call").put("title", "Позвонить маме").put("version", 1)));
        writeSnapshot();
        open(tap("complete-task").putExtra("widget_item", "call").putExtra("widget_day", today)
                .putExtra("widget_occurrence", "call-" + today));
        backend.dayWidget.commands.failCommands(1);

        click("Подтвердить");

        // The send failed; the server does not know the command, so the screen offers it again.
        assertEquals(1, received("GET", "commands/{id}").size());
        assertTrue(shows("Сохранение пока не подтверждено. Можно повторить эту же запись."));
        assertFalse(activity.isFinishing());
        click("Повторить запись");

        List<BackendStandIn.Request> sends = received("PUT", "occurrences/{id}");
        assertEquals(2, sends.size());
        assertEquals(503, sends.get(0).status);
        assertEquals(200, sends.get(1).status);
        assertEquals(sends.get(0).json().getString("command_id"), sends.get(1).json().getString("command_id"));
        assertEquals("done", backend.dayWidget.commands.entry(OWNER, "call").getString("status"));
        assertTrue(activity.isFinishing());
        assertNull(DayWidgetHub.INSTANCE.obtainActionStore(context).getPendingCommand(lease));
    }

    // ---- helpers ----

    private void seedMoney() throws Exception {
        backend.dayWidget.add(OWNER, "accounts", new JSONObject().put("id", "card").put("title", "Карта").put("currency", "RUB"));
        backend.dayWidget.add(OWNER, "categories", new JSONObject().put("id", "food").put("title", "Продукты"));
        writeSnapshot();
    }

    /** What the widget's refresh does: the server's day becomes the widget's snapshot. */
    private void writeSnapshot() throws Exception {
        ApiRequester api = new ApiRequester(lease, token, WidgetRefresher.INSTANCE, () -> true, () -> null);
        WidgetRefresher.INSTANCE.applySnapshot(context, lease, ApiRequester.requestJson(api, "bootstrap", 6));
    }

    /** The intent of a widget tap on an action, with the lease and the snapshot revision it was drawn with. */
    private Intent tap(String action) throws Exception {
        String revision = DayWidgetHub.INSTANCE.obtainDayStore(context).currentSnapshot(System.currentTimeMillis()).getString("revision");
        return new Intent(context, DayWidgetActionActivity.class).putExtra("widget_owner", OWNER)
                .putExtra("widget_session", session).putExtra("widget_scope", SCOPE)
                .putExtra("widget_generation", lease.generation).putExtra("widget_revision", revision)
                .putExtra("widget_action", action).putExtra("widget_day", today);
    }

    /** The intent that a tap on this control of the placed widget's expanded view starts. */
    private Intent widgetTap(int viewId) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).bindAppWidgetId(7, new ComponentName(context, DayWidgetProvider.class));
        WidgetRefresher.refresh(context);
        shadowOf(manager).getViewFor(7).findViewById(R.id.day_widget_expand).performClick();
        settle();
        View control = shadowOf(manager).getViewFor(7).findViewById(viewId);
        assertEquals(View.VISIBLE, ((View) control.getParent()).getVisibility());
        control.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(DayWidgetActionActivity.class, intent).setup().get();
        settle();
        assertFalse(activity.isFinishing());
    }

    /** Runs what is queued on the main looper and the widget's two executors. */
    private void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DayWidgetHub.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            DayWidgetHub.secondaryExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<BackendStandIn.Request> received(String method, String pattern) {
        return backend.received(method, pattern);
    }

    private void click(String text) throws Exception {
        Button button = find(Button.class, text);
        assertNotNull("button " + text, button);
        button.performClick();
        settle();
    }

    private void type(String label, String text) {
        field(label).setText(text);
    }

    /** The field that follows its label in the form. */
    private EditText field(String label) {
        TextView caption = find(TextView.class, label);
        assertNotNull("label " + label, caption);
        ViewGroup form = (ViewGroup) caption.getParent();
        return (EditText) form.getChildAt(form.indexOfChild(caption) + 1);
    }

    /** The form's date button, known by its description. */
    private Button dateButton() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Дата:", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        return (Button) found.get(0);
    }

    private boolean shows(String text) {
        TextView view = find(TextView.class, text);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private <T extends TextView> T find(Class<T> type, String text) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (type.isInstance(view) && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }
}
