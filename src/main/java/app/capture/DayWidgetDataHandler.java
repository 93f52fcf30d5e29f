/*
 * Builds the day widget's action screen once widget data arrives, and shows habit details from a
 * fetched response. In mode 0 the handler stores the JSON on the activity and refreshes widgets.
 * It then either closes the screen for a refresh action, or branches on the widget action to add
 * headers, input fields and a save or confirm button. Each button gets a callback object that
 * holds the fields it will read on press. Any other mode is the follow-up callback for abstinence
 * habits: WidgetActionTask mode 2 fetches the habit and this handler passes its habit object to
 * showTaskDetails. Unknown actions, missing items and missing occurrences all end in
 * showEditedMessage.
 */
package app.capture;

import app.payments.support.JsonArrays;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * One-argument Kotlin callback whose branch is chosen by mode; it keeps the activity so every view
 * it builds is added to that screen.
 */
public final class DayWidgetDataHandler implements Function1 {

    /**
     * 0 builds the form from widget data; every other value shows habit details from a fetched
     * response.
     */
    public final int mode;
    public final DayWidgetActionActivity activity;

    public DayWidgetDataHandler(DayWidgetActionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The argument is cast to JSONObject without a check, so any other type fails with
     * ClassCastException, which leaves invoke as it is.
     */
    @Override
    public final Object invoke(Object argAny) {
        try {
            Unit unit = Unit.INSTANCE;
            switch (this.mode) {
                case 0: {
                    JSONObject data = (JSONObject) argAny;
                    Intrinsics.checkNotNullParameter(data, "data");
                    // Must be set first, because the habit lookup, the default day and the list
                    // spinner below all read widgetData from the activity.
                    activity.widgetData = data;
                    // Widgets are refreshed on every delivery, before the action is inspected, so
                    // even actions that go on to build a form trigger a refresh.
                    WidgetRefresher.scheduleRefresh(activity, null, null);
                    // A refresh action needs no UI, so the screen closes right after the widget
                    // refresh.
                    if (activity.getWidgetAction().equals("refresh")) {
                        activity.finish();
                    } else {
                        String widgetAction = activity.getWidgetAction();
                        String emptyValue = "";
                        // Task and activity actions leave this block to show the edit form below.
                        showForm: {
                            // Java string switch: each case label is the hash of the action that
                            // its equals check then confirms, and a hash match with different text
                            // ends in showEditedMessage like an unknown action. Each branch ends
                            // in one of three ways: it returns after building its own screen, it
                            // breaks the switch to reach the confirm dialog below, or it breaks
                            // showForm to reach the task and activity editor.
                            switch (widgetAction.hashCode()) {
                                case -1655966961:
                                    if (!widgetAction.equals("activity")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    break showForm;
                                case -1309357992:
                                    if (!widgetAction.equals("expense")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    activity.showTransactionForm();
                                    return unit;
                                case -1282238902: {
                                    if (!widgetAction.equals("add-list")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    activity.addHeader("Новый список");
                                    EditText titleEdit = DayWidgetActionActivity.createInputField(activity, "Название списка", null, null, 30);
                                    // WidgetBackgroundAction mode 0 reads titleEdit when the
                                    // button is pressed, rejects a blank title and otherwise sends
                                    // a lists command with a fresh id.
                                    activity.addActionButton("Сохранить", true, new WidgetBackgroundAction(0, titleEdit, activity));
                                    return unit;
                                }
                                case -1282008271:
                                    if (!widgetAction.equals("add-task")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    break showForm;
                                case -1184259671:
                                    if (!widgetAction.equals("income")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    activity.showTransactionForm();
                                    return unit;
                                case 3552645:
                                    if (!widgetAction.equals("task")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    break showForm;
                                case 99033460: {
                                    if (!widgetAction.equals("habit")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    // Linear search for the habit whose nested task id equals the
                                    // widget_item intent extra; candidate ends as null when
                                    // nothing matches, and a habit without a task object throws
                                    // from getJSONObject.
                                    Iterator itR = ((Iterable) JsonArrays.toObjectList(activity.widgetData.optJSONArray("habits"))).iterator();
                                    Object candidate;
                                    do {
                                        if (!itR.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = itR.next();
                                    } while (!Intrinsics.areEqual(((JSONObject) candidate).getJSONObject("task").optString("id"), activity.getIntent().getStringExtra("widget_item")));
                                    JSONObject habit = (JSONObject) candidate;
                                    if (habit == null) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    JSONObject task = habit.getJSONObject("task");
                                    JSONObject recurrence = task.optJSONObject("recurrence");
                                    // Tracking resolution: the habit rule's tracking value wins;
                                    // without a rule, a non-null target_value means count,
                                    // otherwise check. Example: no recurrence and target_value 5
                                    // gives count; recurrence.habit with no tracking key and a
                                    // null target_value gives check.
                                    String tracking = "check";
                                    JSONObject habitRule;
                                    String ruleTracking;
                                    if (recurrence != null && (habitRule = recurrence.optJSONObject("habit")) != null
                                            && (ruleTracking = habitRule.optString("tracking", task.isNull("target_value") ? "check" : "count")) != null) {
                                        tracking = ruleTracking;
                                    } else if (!task.isNull("target_value")) {
                                        tracking = "count";
                                    }
                                    // Abstinence habits get no form here: WidgetActionTask mode 2
                                    // fetches the habit for widgetData today, and mode 1 of this
                                    // class then shows its details.
                                    if (tracking.equals("abstinence")) {
                                        activity.runAction(new WidgetActionTask(activity, task, 2), new DayWidgetDataHandler(activity, 1));
                                        return unit;
                                    }
                                    String title = task.getString("title");
                                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                                    activity.addHeader(title);
                                    // The title header is added before the occurrence check, so a
                                    // habit without an occurrence shows the header followed by the
                                    // edited message.
                                    JSONObject occurrence = habit.optJSONObject("occurrence");
                                    if (occurrence == null) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    // Any tracking other than count or duration, including check
                                    // or an unknown value, gets a yes/no toggle; done picks both
                                    // the prompt and the button label and is passed to
                                    // HabitCheckAction.
                                    if (!tracking.equals("count") && !tracking.equals("duration")) {
                                        boolean done = Intrinsics.areEqual(occurrence.optString("status"), "done");
                                        activity.addInfoText(16, done ? "Уже отмечено за сегодня" : "Отметить за сегодня?");
                                        activity.addActionButton(done ? "Отменить отметку" : "Выполнено", true, new ShowStatusAction(activity, occurrence, done));
                                        return unit;
                                    }
                                    String unitName = task.optString("unit");
                                    // optString yields the text null for a JSON null, so that text
                                    // counts as no unit; a blank unit leaves the label with no
                                    // comma suffix, while unit km gives "Значение, km".
                                    if (Intrinsics.areEqual(unitName, "null")) {
                                        unitName = null;
                                    }
                                    if (unitName == null) {
                                        unitName = "";
                                    }
                                    String valueLabel = "Значение" + (StringsKt.isBlank(unitName) ? "" : ", ".concat(unitName));
                                    String value = occurrence.optString("value");
                                    if (Intrinsics.areEqual(value, "null")) {
                                        value = null;
                                    }
                                    // The field is prefilled with the current value, or left empty
                                    // when the occurrence has none; HabitValueAction mode 0 reads
                                    // it when the button is pressed.
                                    EditText valueEdit = DayWidgetActionActivity.createInputField(activity, valueLabel, value != null ? value : emptyValue, null, 24);
                                    activity.addActionButton("Сохранить", true, new DispatchAction(activity, valueEdit, occurrence, 0));
                                    return unit;
                                }
                                case 138805657:
                                    if (!widgetAction.equals("complete-task")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    // complete-task and uncomplete-task break only the switch and
                                    // so reach the confirm dialog below, while add-task, task,
                                    // activity and add-activity skip it via break showForm.
                                    break;
                                case 651834272:
                                    if (!widgetAction.equals("uncomplete-task")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    break;
                                case 766059195:
                                    if (!widgetAction.equals("add-activity")) {
                                        activity.showEditedMessage();
                                        return unit;
                                    }
                                    break showForm;
                                default:
                                    activity.showEditedMessage();
                                    return unit;
                            }
                            // The confirm text here and the status sent by WidgetActionTask mode 0
                            // both come from getWidgetAction, so complete-task leads to done and
                            // uncomplete-task leads to pending.
                            JSONObject item = activity.getSelectedItem();
                            if (item == null) {
                                activity.showEditedMessage();
                                return unit;
                            }
                            String title = item.getString("title");
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            activity.addHeader(title);
                            activity.addInfoText(16, activity.getWidgetAction().equals("complete-task") ? "Отметить выполненным?" : "Вернуть в работу?");
                            activity.addActionButton("Подтвердить", true, new WidgetActionTask(activity, item, 0));
                            return unit;
                        }
                        JSONObject item;
                        // Only edits (task, activity) look up the selected item; add-task and
                        // add-activity start from null and get an empty create form.
                        if (CollectionsKt.listOf(new String[]{"task", "activity"}).contains(activity.getWidgetAction())) {
                            item = activity.getSelectedItem();
                        } else {
                            item = null;
                        }
                        // An edit whose item can't be found stops here instead of falling through
                        // to an empty create form.
                        if (CollectionsKt.listOf(new String[]{"task", "activity"}).contains(activity.getWidgetAction()) && item == null) {
                            activity.showEditedMessage();
                        } else {
                            JSONObject task;
                            if (item != null) {
                                task = item.getJSONObject("task");
                            } else {
                                task = null;
                            }
                            // isActivity covers both editing and adding an activity; it decides
                            // the header wording, the default time, whether the duration field
                            // exists and whether the list spinner exists.
                            boolean isActivity = CollectionsKt.listOf(new String[]{"activity", "add-activity"}).contains(activity.getWidgetAction());
                            activity.addHeader(task != null
                                    ? "Изменить ".concat(isActivity ? "дело" : "задачу")
                                    : isActivity ? "Новое дело" : "Новая задача");
                            String title;
                            // optString gives an empty string for a missing key, so the fallback
                            // to empty here matters only when there is no task.
                            if (task == null || (title = task.optString("title")) == null) {
                                title = "";
                            }
                            EditText titleEdit = DayWidgetActionActivity.createInputField(activity, "Что нужно сделать?", title, null, 20);
                            String description;
                            if (task == null || (description = task.optString("description")) == null) {
                                description = "";
                            }
                            EditText notesEdit = DayWidgetActionActivity.createInputField(activity, "Описание", description, null, 20);
                            String date;
                            // Edits take the item's day, blank when it is missing or JSON null;
                            // new entries take the widgetData day, and getString throws if that
                            // key is absent.
                            if (task != null) {
                                Intrinsics.checkNotNull(item);
                                date = item.optString("day");
                                if (Intrinsics.areEqual(date, "null")) {
                                    date = null;
                                }
                                if (date == null) {
                                    date = "";
                                }
                            } else {
                                date = activity.widgetData.getString("day");
                            }
                            Intrinsics.checkNotNull(date);
                            String time;
                            // Time precedence: the item's time unless it is missing or JSON null,
                            // then 09:00 for activities and empty for tasks. Example: a new
                            // activity gets 09:00 and a new task gets no time.
                            timeLookup: {
                                if (item != null) {
                                    time = item.optString("time");
                                    if (time != null) {
                                        if (time.equals("null")) {
                                            time = null;
                                        }
                                        if (time != null) {
                                            break timeLookup;
                                        }
                                    }
                                }
                                if (isActivity) {
                                    time = "09:00";
                                } else {
                                    time = "";
                                }
                            }
                            // createDateTimeRow returns the date and time buttons as a pair; both
                            // go to TaskSaveAction together with the original date string.
                            Pair value = activity.createDateTimeRow(date, time, isActivity);
                            Button dateButton = (Button) value.getFirst();
                            Button timeButton = (Button) value.getSecond();
                            EditText durationEdit;
                            if (isActivity) {
                                int durationMinutes;
                                if (item != null) {
                                    // Duration defaults to 30 minutes both for new activities and
                                    // for items that lack duration_minutes.
                                    durationMinutes = item.optInt("duration_minutes", 30);
                                } else {
                                    durationMinutes = 30;
                                }
                                durationEdit = DayWidgetActionActivity.createInputField(activity, "Длительность, мин", String.valueOf(durationMinutes), null, 24);
                            } else {
                                durationEdit = null;
                            }
                            Spinner listSpinner;
                            if (!isActivity) {
                                // Spinner options start with a synthetic entry with an empty id
                                // meaning no list, followed by the lists from widgetData.
                                List lists = CollectionsKt.plus((Collection) CollectionsKt.listOf(new JSONObject().put("id", "")
                                        .put("title", "Без списка")),
                                        (Iterable) JsonArrays.toObjectList(activity.widgetData.optJSONArray("lists")));
                                String listId;
                                // The preselected list is the task's list_id; the widget_item
                                // intent extra is used instead when that list_id is JSON null and
                                // for any new task.
                                if (task != null) {
                                    listId = task.optString("list_id");
                                    if (listId != null) {
                                        if (listId.equals("null")) {
                                            listId = null;
                                        }
                                        if (listId == null) {
                                            listId = activity.getIntent().getStringExtra("widget_item");
                                        }
                                    } else {
                                        listId = activity.getIntent().getStringExtra("widget_item");
                                    }
                                } else {
                                    listId = activity.getIntent().getStringExtra("widget_item");
                                }
                                listSpinner = activity.createSpinner(lists, "Список", listId);
                            } else {
                                listSpinner = null;
                            }
                            // TaskSaveAction gets every field plus the original task and item; the
                            // duration field and the spinner are null when they don't apply.
                            activity.addActionButton("Сохранить", true,
                                    new SaveTaskAction(titleEdit, task, notesEdit, isActivity, activity, dateButton, timeButton, date, item, durationEdit, listSpinner));
                        }
                    }
                    return unit;
                }
                // Mode 1 path: the argument is the response returned by WidgetActionTask mode 2;
                // its habit object is shown as task details, and a missing habit key throws.
                default: {
                    JSONObject response = (JSONObject) argAny;
                    Intrinsics.checkNotNullParameter(response, "it");
                    JSONObject habit = response.getJSONObject("habit");
                    Intrinsics.checkNotNullExpressionValue(habit, "getJSONObject(...)");
                    this.activity.showTaskDetails(habit);
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // Nothing is caught here to recover; every failure, including a wrong argument type,
            // leaves invoke as the same exception object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this throws the original object as it is; the declared return type only
        // lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
