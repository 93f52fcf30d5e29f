/*
 * The quick-action screen that a tap on the day widget opens: a row, a habit, or the widget's add
 * and refresh buttons (WidgetRefresher's action intents). The intent carries the lease the widget
 * was drawn under (widget_owner, widget_session, widget_scope, widget_generation), the snapshot
 * revision (widget_revision), widget_action and, per action, widget_item, widget_day and
 * widget_occurrence.
 *
 * The tap is checked against the stored lease and snapshot (WidgetRefreshRunnable 3, then
 * DispatchRunnable 1), the action token is taken from the action store or renewed
 * (WidgetRefreshRunnable 0, LeasedFetcher), the day is loaded from the server (ActivityActionTask
 * 1) and the screen for the action is built in code (DayWidgetDataHandler): income and expense
 * with a preview, a task or activity, complete and uncomplete, a habit mark or value, an
 * abstinence habit's relapse, note and undo, a new list, or a refresh. Every save is stored as the
 * action store's pending command, sent, accepted only as "applied" for its own command id, and
 * after a failure verified through commands/{id} or offered again (sendCommand, verifySaved).
 *
 * The screen is a sheet of views made here: a loading line, the form and the error line under it.
 * addHeader starts a new screen (it empties the form); the other builders add to the form.
 */
package com.draradex.app.daywidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.ContextThemeWrapper;

import app.api.ApiRequester;
import app.capture.ActivityActionTask;
import app.capture.ClearTimeListener;
import app.capture.ColorFocusListener;
import app.capture.CommandApplyTask;
import app.capture.CommandSender;
import app.capture.DatePickedListener;
import app.capture.DayOptionAdapter;
import app.capture.DayWidgetDataHandler;
import app.capture.DayWidgetHub;
import app.capture.DayWidgetTheme;
import app.capture.DialogAction;
import app.capture.DispatchAction;
import app.capture.DispatchRunnable;
import app.capture.ErrorDisplayRunnable;
import app.capture.IconDrawable;
import app.capture.JsonActionFunction;
import app.capture.LimitedScrollView;
import app.capture.PickerClickListener;
import app.capture.SaveTransactionAction;
import app.capture.SearchTextWatcher;
import app.capture.TimePickedListener;
import app.capture.UndoAction;
import app.capture.WidgetActionTask;
import app.capture.WidgetCoroutineAction;
import app.capture.WidgetLease;
import app.capture.WidgetRefreshRunnable;
import app.capture.WidgetRefresher;
import app.payments.support.JsonArrays;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DayWidgetActionActivity extends Activity {
    /**
     * The task fields that a tasks/{id} command carries over unchanged from the task it edits (its
     * schedule, series and reminders); the form's fields are written over them.
     */
    public static final List<String> allowedFieldNames = Collections.unmodifiableList(Arrays.asList(
            "recurrence", "reminders", "scheduled_date", "scheduled_time", "duration_minutes", "list_id"));
    public static final List<String> OPTIONS = allowedFieldNames;

    /** Loading attempts without a usable token before the screen asks to open the app. */
    private static final int MAX_RETRIES = 3;

    /** The lease this screen acts under, from the intent; null until onCreate accepts it. */
    public WidgetLease lease;
    /** The client for the lease and the current token (startSession). */
    public ApiRequester api;
    /** The last bootstrap answer: the day's entries, lists, accounts, sources and categories. */
    public JSONObject widgetData = new JSONObject();
    public DayWidgetTheme colors;
    public TextView error;
    /** True from the start (and from each reload) until the day's data has arrived. */
    public volatile boolean loading;
    /** True while a step of runAction or sendCommand runs; buttons do nothing meanwhile. */
    public volatile boolean busy;
    public int retryCount;
    /** The day chosen in the task form, the day refreshed after the save (else widget_day). */
    public String dayOverride;
    /** The last income or expense sent to preview, to fill the form again after "Назад". */
    public JSONObject prefillData;

    private LinearLayout form;
    private TextView status;
    private Typeface font;
    /** Set while a pending command is being verified, so a failed check offers a retry. */
    private boolean verifying;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Lease changes (bind, clear) close the screen; a new token lets a waiting load go on. */
    private final ActivityActionTask onLeaseChanged = new ActivityActionTask(this, 7);
    private final ActivityActionTask onTokenChanged = new ActivityActionTask(this, 4);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getWidgetAction();
        // The accent follows the action: the completed colour to complete a task, the focused
        // colour for a habit, the plain one otherwise.
        colors = new DayWidgetTheme(this, action.equals("habit"), action.equals("complete-task"));
        setContentView(buildSheet());
        Intent intent = getIntent();
        String owner = intent.getStringExtra("widget_owner");
        String session = intent.getStringExtra("widget_session");
        String scope = intent.getStringExtra("widget_scope");
        String generation = intent.getStringExtra("widget_generation");
        if (owner == null || session == null || scope == null || generation == null) {
            finish();
            return;
        }
        lease = new WidgetLease(owner, session, scope, generation);
        if (!canInteract()) {
            finish();
            return;
        }
        DayWidgetHub.listeners.add(onLeaseChanged);
        DayWidgetHub.changeListeners.add(onTokenChanged);
        loading = true;
        loadSession();
    }

    @Override
    protected void onDestroy() {
        DayWidgetHub.listeners.remove(onLeaseChanged);
        DayWidgetHub.changeListeners.remove(onTokenChanged);
        super.onDestroy();
    }

    /** The widget_action extra, "" when there is none. */
    public String getWidgetAction() {
        String action = getIntent().getStringExtra("widget_action");
        return action != null ? action : "";
    }

    /**
     * Whether the screen may still act: not closing, not quarantined, and its lease still the
     * stored one. Also the client's check, so it runs on any thread.
     */
    public boolean canInteract() {
        WidgetLease current = this.lease;
        return current != null && !isFinishing() && !isDestroyed() && !DayWidgetHub.isQuarantined(this)
                && current.equals(DayWidgetHub.INSTANCE.obtainDayStore(this).readLease());
    }

    // ---- loading ----

    /** (Re)starts: checks the tap on the widget's executor, which then goes on with the token. */
    public void loadSession() {
        loading = true;
        form.removeAllViews();
        status.setVisibility(View.VISIBLE);
        DayWidgetHub.executor.execute(new WidgetRefreshRunnable(this, 3));
    }

    /** No usable token yet: fetches or renews it off the UI thread, then checks again. */
    public void loadWhenReady() {
        loading = true;
        DayWidgetHub.secondaryExecutor.execute(new WidgetRefreshRunnable(this, 0));
    }

    /** Loads the day with a client for this token. */
    public void startSession(String accessToken) {
        api = new ApiRequester(lease, accessToken, WidgetRefresher.INSTANCE,
                new WidgetCoroutineAction(0, this, DayWidgetActionActivity.class, "current", "current()Z", 0, 0, 1),
                // A refused token is dropped, so the next load renews it.
                new DispatchAction(getApplicationContext(), lease, accessToken, 1));
        runAction(new ActivityActionTask(this, 1), new DayWidgetDataHandler(this, 0));
    }

    /**
     * Starts the session when the store has a token: true, or true at once when a load with that
     * same token is still running. False when there is no token.
     */
    public boolean checkSessionChanged() {
        String token = DayWidgetHub.INSTANCE.obtainActionStore(this).getToken(lease, System.currentTimeMillis());
        if (token == null) {
            return false;
        }
        if (!(busy && api != null && token.equals(api.token))) {
            startSession(token);
        }
        return true;
    }

    /** Loads again later, up to MAX_RETRIES times; then asks to open the app. */
    public void scheduleRetry() {
        retryCount++;
        if (retryCount < MAX_RETRIES) {
            handler.postDelayed(() -> {
                if (loading && canInteract()) {
                    loadWhenReady();
                }
            }, 1500L * retryCount);
        } else {
            handler.post(new WidgetRefreshRunnable(this, 2));
        }
    }

    public void showOpenAppPrompt() {
        addHeader("Быстрые действия");
        addInfoText(16, "Не удалось получить доступ. Откройте приложение, и виджет снова будет готов.");
        addActionButton("Открыть приложение", true, new ActivityActionTask(this, 5));
    }

    // ---- running steps and commands ----

    /**
     * Runs step off the UI thread, then onResult with its value on the UI thread; a failure goes
     * to ErrorDisplayRunnable (kind 0 while loading, else 1).
     */
    public void runAction(Function0 step, Function1 onResult) {
        busy = true;
        error.setText("");
        DayWidgetHub.secondaryExecutor.execute(() -> {
            Object result;
            try {
                result = step.invoke();
            } catch (Exception e) {
                runOnUiThread(() -> {
                    int kind = loading ? 0 : 1;
                    if (kind == 0) {
                        // The load's error screen offers its own retry button.
                        busy = false;
                    }
                    new ErrorDisplayRunnable(this, e, kind).run();
                });
                return;
            }
            runOnUiThread(() -> {
                busy = false;
                loading = false;
                if (canInteract()) {
                    onResult.invoke(result);
                }
            });
        });
    }

    /**
     * Stores the command as the pending one (or gets the one still pending, which goes first) and
     * sends it; the applied answer saves and closes.
     */
    public void sendCommand(String path, JSONObject body) {
        busy = true;
        String day = dayOverride != null ? dayOverride : getIntent().getStringExtra("widget_day");
        DayWidgetHub.secondaryExecutor.execute(() -> {
            try {
                JSONObject pending = DayWidgetHub.INSTANCE.obtainActionStore(this).addPendingCommand(lease, path, body, day);
                if (pending == null) {
                    throw new IllegalStateException("Check failed.");
                }
                JSONObject command = pending.getJSONObject("body");
                String commandPath = pending.getString("path");
                runOnUiThread(() -> {
                    verifying = false;
                    runAction(new CommandApplyTask(this, commandPath, command, 1), new JsonActionFunction(0, this, command));
                });
            } catch (Exception e) {
                runOnUiThread(new ErrorDisplayRunnable(this, e, 1));
            }
        });
    }

    /** The command was applied: forgets it, refreshes the widget's day and closes. */
    public void saveAndClose(String commandId) {
        String day = dayOverride != null ? dayOverride : getIntent().getStringExtra("widget_day");
        DayWidgetHub.executor.execute(() -> {
            new CommandSender(this, commandId, 0).invoke();
            new DispatchRunnable(this, true, day, 0).run();
        });
        finish();
    }

    /**
     * After a failed send: asks the server whether the pending command was applied
     * (CommandApplyTask 0). When that check fails too, offers to send the same command again.
     */
    public void verifySaved() {
        JSONObject pending = DayWidgetHub.INSTANCE.obtainActionStore(this).getPendingCommand(lease);
        if (pending == null) {
            return;
        }
        if (verifying) {
            addActionButton("Повторить запись", true, new WidgetActionTask(this, pending, 1));
            return;
        }
        verifying = true;
        new CommandApplyTask(this, pending.optJSONObject("body").optString("command_id"), pending, 0).invoke();
    }

    /**
     * Sets a task's or habit's occurrence to done or pending (with the habit's value): the item
     * names its occurrence under "occurrence", a habit's occurrence object under "id".
     */
    public void submitOccurrenceStatus(JSONObject occurrence, String status, String value) {
        String id = occurrence.has("occurrence") ? occurrence.optString("occurrence") : occurrence.optString("id");
        if (id.isEmpty() || id.equals("null")) {
            showEditedMessage();
            return;
        }
        try {
            JSONObject body = new JSONObject().put("command_id", UUID.randomUUID().toString()).put("status", status);
            if (value != null) {
                body.put("value", value);
            }
            sendCommand("occurrences/" + id, body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A habit event of an abstinence habit (relapse, note, or undo of eventId) for today. habit is
     * the object the details screen shows.
     */
    public static void submitHabitEvent(JSONObject task, JSONObject habit, EditText note, DayWidgetActionActivity activity, String type, String eventId) {
        try {
            JSONObject body = new JSONObject().put("command_id", UUID.randomUUID().toString()).put("type", type)
                    .put("note", note.getText().toString().trim()).put("day", activity.widgetData.getString("today"));
            if (eventId != null) {
                body.put("event_id", eventId);
            }
            activity.sendCommand("habits/" + task.getString("id") + "/habit-events", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- screens ----

    /** The income or expense form, filled from prefillData after "Назад". */
    public void showTransactionForm() {
        boolean income = getWidgetAction().equals("income");
        JSONObject prefill = prefillData != null ? prefillData : new JSONObject();
        addHeader(income ? "Доход" : "Расход");
        EditText amount = createInputField(this, "Сумма", prefill.optString("amount"), null, 24);
        EditText fee = income ? null : createInputField(this, "Комиссия", prefill.optString("source_fee"), null, 24);
        Spinner account = createSpinner(JsonArrays.toObjectList(widgetData.optJSONArray("accounts")), "Счёт",
                prefill.optString("account_id", null));
        Spinner source = createSpinner(JsonArrays.toObjectList(widgetData.optJSONArray(income ? "sources" : "categories")),
                income ? "Источник" : "Категория", prefill.optString("source_id", null));
        EditText description = createInputField(this, "Описание", prefill.optString("description"), null, 20);
        ZoneId zone;
        try {
            zone = ZoneId.of(widgetData.optString("timezone_name"));
        } catch (Exception e) {
            zone = ZoneId.systemDefault();
        }
        ZonedDateTime when;
        try {
            when = OffsetDateTime.parse(prefill.getString("effective_at")).atZoneSameInstant(zone);
        } catch (Exception e) {
            when = ZonedDateTime.now(zone);
        }
        Pair<Button, Button> dateTime = createDateTimeRow(when.toLocalDate().toString(),
                LocalTime.of(when.getHour(), when.getMinute()).toString(), true);
        addActionButton("Проверить", true, new SaveTransactionAction(this, amount, fee, account, source, income, description,
                dateTime.getFirst(), dateTime.getSecond()));
    }

    /**
     * An abstinence habit: its streak, a note field, "save note", "relapse" and the recorded
     * events, each with its undo. habit is {task, occurrence, events, streak_days}.
     */
    public void showTaskDetails(JSONObject habit) {
        JSONObject task = habit.optJSONObject("task");
        if (task == null) {
            showEditedMessage();
            return;
        }
        addHeader(task.optString("title"));
        if (habit.has("streak_days")) {
            addInfoText(16, "Без срыва: " + habit.optInt("streak_days") + " дн.");
        }
        EditText note = createInputField(this, "Заметка", "", null, 20);
        addActionButton("Сохранить заметку", false, new DialogAction(note, task, habit, this));
        addActionButton("Записать срыв", true, new DialogAction(this, task, habit, note));
        List<JSONObject> events = JsonArrays.toObjectList(habit.optJSONArray("events"));
        if (!events.isEmpty()) {
            addInfoText(14, "Записи");
        }
        for (JSONObject event : events) {
            String kind = event.optString("type").equals("relapse") ? "Срыв" : "Заметка";
            String text = event.isNull("note") ? "" : event.optString("note");
            addInfoText(14, kind + " · " + event.optString("day") + (text.isEmpty() ? "" : " · " + text));
            addActionButton("Отменить", false, new UndoAction(event, task, habit, note, this));
        }
    }

    /** The tapped entry changed or is gone: says so, with a way out. Adds to the screen. */
    public void showEditedMessage() {
        addInfoText(16, "Запись изменилась или удалена. Обновите виджет и попробуйте снова.");
        addActionButton("Закрыть", false, () -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    /**
     * The tapped task (task, complete-task, uncomplete-task) or activity of widgetData, by
     * widget_item, widget_occurrence and widget_day; null when it is not there.
     */
    public JSONObject getSelectedItem() {
        Intent intent = getIntent();
        String item = intent.getStringExtra("widget_item");
        String occurrence = intent.getStringExtra("widget_occurrence");
        String day = intent.getStringExtra("widget_day");
        JSONArray entries = widgetData.optJSONArray(getWidgetAction().equals("activity") ? "activities" : "tasks");
        for (JSONObject entry : JsonArrays.toObjectList(entries)) {
            JSONObject task = entry.optJSONObject("task");
            String id = task != null ? task.optString("id") : entry.optString("id");
            String entryDay = entry.isNull("day") || entry.optString("day").isEmpty() ? widgetData.optString("day") : entry.optString("day");
            String entryOccurrence = entry.isNull("occurrence") ? "" : entry.optString("occurrence");
            if (id.equals(item) && entryOccurrence.equals(occurrence != null ? occurrence : "") && (day == null || entryDay.equals(day))) {
                return entry;
            }
        }
        return null;
    }

    // ---- form builders ----

    /** Starts a new screen: empties the form and adds its title. */
    public void addHeader(String text) {
        form.removeAllViews();
        TextView header = createLabel(22, text);
        header.setTypeface(font(), Typeface.BOLD);
        addToForm(header, 0);
    }

    public void addInfoText(int sp, String text) {
        addToForm(createLabel(sp, text), 8);
    }

    /** A filled (primary) or outlined button; its action runs unless the screen is busy. */
    public void addActionButton(String label, boolean primary, Function0 action) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setTypeface(font());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setMinHeight(dp(52));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(14));
        if (primary) {
            shape.setColor(colors.accentColor);
            button.setTextColor(colors.accentTextColor);
        } else {
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(dp(1), colors.totalColor);
            button.setTextColor(colors.textColor);
        }
        button.setBackground(shape);
        button.setOnClickListener(new PickerClickListener(this, action));
        addToForm(button, 12);
    }

    /**
     * A labelled text field, added to the form. The calls lost the two optional arguments after
     * value; defaults tells which were given (Kotlin's mask: 2 value, 4 and 8 the two others):
     * given the first, the field takes a decimal number (values, minutes); given the second,
     * several lines of text (titles, descriptions, notes).
     */
    public static EditText createInputField(DayWidgetActionActivity activity, String label, String value, Object unused, int defaults) {
        TextView caption = activity.createLabel(14, label);
        caption.setTextColor(activity.colors.secondaryTextColor);
        activity.addToForm(caption, 14);
        EditText field = new EditText(activity);
        field.setText((defaults & 2) != 0 || value == null ? "" : value);
        if ((defaults & 4) == 0) {
            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if ((defaults & 8) == 0) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        field.setTypeface(activity.font());
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        field.setTextColor(activity.colors.textColor);
        field.setBackground(activity.fieldBackground());
        field.setPadding(activity.dp(14), activity.dp(12), activity.dp(14), activity.dp(12));
        field.setOnFocusChangeListener(new ColorFocusListener(field, caption, activity));
        activity.addToForm(field, 6);
        return field;
    }

    /**
     * A labelled choice among options ({id, title, ...}), the one with selectedId chosen (else
     * the first). getSelectedJson gives the chosen option back.
     */
    public Spinner createSpinner(List<JSONObject> options, String label, String selectedId) {
        TextView caption = createLabel(14, label);
        caption.setTextColor(colors.secondaryTextColor);
        addToForm(caption, 14);
        ArrayList<String> titles = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < options.size(); i++) {
            titles.add(options.get(i).optString("title"));
            if (selectedId != null && selectedId.equals(options.get(i).optString("id"))) {
                selected = i;
            }
        }
        Spinner spinner = new Spinner(this, Spinner.MODE_DROPDOWN);
        spinner.setAdapter(new DayOptionAdapter(this, titles));
        spinner.setTag(new ArrayList<>(options));
        spinner.setBackground(fieldBackground());
        if (!options.isEmpty()) {
            spinner.setSelection(selected);
        }
        spinner.setOnFocusChangeListener(new ColorFocusListener(spinner, caption, this));
        addToForm(spinner, 6);
        return spinner;
    }

    /** The option chosen in a spinner made by createSpinner, or null. */
    public static JSONObject getSelectedJson(Spinner spinner) {
        Object options = spinner.getTag();
        int position = spinner.getSelectedItemPosition();
        if (!(options instanceof List) || position < 0 || position >= ((List<?>) options).size()) {
            return null;
        }
        return (JSONObject) ((List<?>) options).get(position);
    }

    /**
     * The date and time buttons of a form, side by side; their tags hold the ISO date and the
     * HH:mm time ("" for none). A task's time is cleared by a long press.
     */
    public Pair<Button, Button> createDateTimeRow(String isoDate, String hhmm, boolean isActivity) {
        Button date = pickerButton("calendar");
        DatePickedListener.show(date, isoDate);
        date.setOnClickListener(new PickerClickListener(date, this, 0));
        Button time = pickerButton("clock");
        TimePickedListener.show(time, hhmm);
        time.setOnClickListener(new PickerClickListener(time, this, 1));
        if (!isActivity) {
            time.setOnLongClickListener(new ClearTimeListener(time));
        }
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(date, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout.LayoutParams second = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        second.setMarginStart(dp(10));
        row.addView(time, second);
        addToForm(row, 14);
        return new Pair<>(date, time);
    }

    /** A text view in the screen's colour and font. */
    public TextView createLabel(int sp, String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        label.setTextColor(colors.textColor);
        label.setTypeface(font());
        return label;
    }

    public int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The date and time pickers' context, dark or light as the screen. */
    public Context getThemedContext() {
        return new ContextThemeWrapper(this, colors.isDark ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
    }

    /**
     * A decimal number from a field ("," allowed), with at most two decimals, as plain text. When
     * positive is true it is an amount and must be above zero; otherwise zero is allowed and an
     * empty field reads as "0" (a fee, a habit value). Else sets the field's error and gives null.
     */
    public static String parseAmount(EditText field, boolean positive) {
        String text = field.getText().toString().trim().replace(" ", "").replace(',', '.');
        if (text.isEmpty()) {
            if (positive) {
                field.setError("Введите сумму");
                return null;
            }
            return "0";
        }
        BigDecimal number;
        try {
            number = new BigDecimal(text);
        } catch (NumberFormatException e) {
            field.setError("Введите число");
            return null;
        }
        if (number.signum() < 0 || (positive && number.signum() == 0)) {
            field.setError(positive ? "Сумма должна быть больше нуля" : "Число не может быть отрицательным");
            return null;
        }
        if (number.stripTrailingZeros().scale() > 2) {
            field.setError("Не больше двух знаков после запятой");
            return null;
        }
        return number.stripTrailingZeros().toPlainString();
    }

    // ---- the sheet ----

    private View buildSheet() {
        status = createLabel(16, "Загрузка…");
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        error = createLabel(14, "");
        error.setTextColor(Color.parseColor(colors.isDark ? "#FF8A80" : "#C62828"));
        error.setVisibility(View.GONE);
        error.setPadding(0, dp(10), 0, 0);
        error.addTextChangedListener(new SearchTextWatcher(this, 0));

        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(dp(20), dp(20), dp(20), dp(24));
        GradientDrawable background = new GradientDrawable();
        float radius = dp(24);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        background.setColor(colors.backgroundColor);
        sheet.setBackground(background);
        // The sheet keeps its own taps; a tap beside it closes the screen.
        sheet.setClickable(true);
        sheet.addView(status);
        sheet.addView(form);
        sheet.addView(error);

        LimitedScrollView scroll = new LimitedScrollView(this);
        scroll.setFillViewport(true);
        scroll.addView(sheet);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0x66000000);
        root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setOnClickListener(view -> {
            if (!busy) {
                finish();
            }
        });
        return root;
    }

    private void addToForm(View view, int topMarginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(topMarginDp);
        form.addView(view, params);
        status.setVisibility(View.GONE);
    }

    private Button pickerButton(String icon) {
        Button button = new Button(this);
        button.setAllCaps(false);
        button.setTypeface(font());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(colors.textColor);
        button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        button.setBackground(fieldBackground());
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(new IconDrawable(icon, colors.secondaryTextColor, dp(18)), null, null, null);
        button.setCompoundDrawablePadding(dp(8));
        return button;
    }

    /** A field's outline: the accent while selected (focused), else the muted colour. */
    private Drawable fieldBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, outline(colors.accentColor));
        states.addState(new int[0], outline(colors.totalColor));
        return states;
    }

    private GradientDrawable outline(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(12));
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(dp(1), color);
        return shape;
    }

    /** The screen font (ActivityActionTask 0), loaded once. */
    private Typeface font() {
        if (font == null) {
            font = (Typeface) new ActivityActionTask(this, 0).invoke();
        }
        return font;
    }
}
