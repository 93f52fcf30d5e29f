/*
 * Validates the quick task form and sends a task command built from its fields. The fields named
 * in allowedFieldNames are copied from the original entry first, then a fresh command id, the
 * expected version, the title, description, kind, entry type, time zone, schedule, duration and
 * list are layered on top. For a recurring original, only title and description may change. Any
 * change to the date or time is refused with a message, and nothing is sent. Validation failures
 * set an error on the field and return early.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class SaveTaskAction implements Function0 {
	public final EditText titleField;
	/**
	 * Null means a new task: the expected version becomes 0 and a random UUID is used as the task
	 * id.
	 */
	public final JSONObject originalJson;
	public final EditText descriptionField;
	public final boolean isActivity;
	public final DayWidgetActionActivity activity;
	public final Button dateButton;
	public final Button timeButton;
	public final String originalDate;
	public final JSONObject originalSchedule;
	public final EditText durationField;
	public final Spinner listSpinner;

	public SaveTaskAction(EditText titleField, JSONObject originalJson, EditText descriptionField, boolean isActivity, DayWidgetActionActivity activity, Button dateButton, Button timeButton, String originalDate, JSONObject originalSchedule, EditText durationField, Spinner listSpinner) {
		this.titleField = titleField;
		this.originalJson = originalJson;
		this.descriptionField = descriptionField;
		this.isActivity = isActivity;
		this.activity = activity;
		this.dateButton = dateButton;
		this.timeButton = timeButton;
		this.originalDate = originalDate;
		this.originalSchedule = originalSchedule;
		this.durationField = durationField;
		this.listSpinner = listSpinner;
	}

	@Override
	public final Object invoke() {
		try {
			EditText titleField = this.titleField;
			Editable text = titleField.getText();
			Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
			// A blank title sets the field error and sends nothing.
			if (StringsKt.isBlank(text)) {
				titleField.setError("Введите название");
			} else {
				JSONObject payload = new JSONObject();
				JSONObject existing = this.originalJson;
				if (existing != null) {
					for (String key : (List<String>) DayWidgetActionActivity.allowedFieldNames) {
						if (existing.has(key)) {
							payload.put(key, existing.get(key));
						}
					}
				}
				// The version is read with getInt, so an original without a version throws a
				// JSONException, which is rethrown through sneakyThrow.
				JSONObject put = payload.put("command_id", UUID.randomUUID().toString()).put("expected_version", existing != null ? existing.getInt("version") : 0).put("title", StringsKt.trim(titleField.getText().toString()).toString()).put("description", this.descriptionField.getText().toString()).put("kind", "task").put("entry_type", this.isActivity ? "activity" : "task");
				DayWidgetActionActivity dayWidgetActionActivity = this.activity;
				String optString;
				if (existing == null || StringsKt.isBlank(optString = existing.optString("timezone_name"))) {
					optString = dayWidgetActionActivity.widgetData.getString("timezone_name");
				}
				put.put("timezone_name", optString);
				View dateButton = this.dateButton;
				View timeButton = this.timeButton;
				Object listId = null;
				schedule: {
					if (existing != null) {
						JSONObject recurrence = existing.optJSONObject("recurrence");
						// A missing recurrence object counts as "none": a one-off task keeps its
						// date and time editable.
						if (!Intrinsics.areEqual(recurrence != null ? recurrence.optString("frequency", "none") : "none", "none")) {
							// A series keeps its schedule unless date and time are unchanged.
							if (Intrinsics.areEqual(dateButton.getTag().toString(), this.originalDate)) {
								Object tag = timeButton.getTag();
								String time;
								if (tag != null) {
									time = tag.toString();
								} else {
									time = null;
								}
								if (time == null) {
									time = "";
								}
								JSONObject fallbackTime = this.originalSchedule;
								String originalTime;
								if (fallbackTime != null) {
									originalTime = fallbackTime.optString("time");
								} else {
									originalTime = null;
								}
								// The literal text "null" is stripped from the original time
								// before comparing, so an original time stored that way matches an
								// empty time tag.
								if (time.equals(StringsKt.replace(originalTime == null ? "" : originalTime, "null", "", false))) {
									// Leaving the block early skips writing scheduled_date and
									// scheduled_time, so the payload keeps only whatever schedule
									// fields were copied from the original.
									break schedule;
								}
							}
							dayWidgetActionActivity.error.setText("В быстром окне можно изменить название и описание. Расписание серии меняется в планере.");
							return Unit.INSTANCE;
						}
					}
					String dateText = dateButton.getTag().toString();
					Object scheduledDate = dateText;
					if (StringsKt.isBlank(dateText)) {
						scheduledDate = null;
					}
					// A blank date tag is sent as JSON null rather than an empty string.
					JSONObject withDate = payload.put("scheduled_date", scheduledDate == null ? JSONObject.NULL : scheduledDate);
					Object tag = timeButton.getTag();
					Object scheduledTime;
					if (tag != null) {
						String timeText = tag.toString();
						scheduledTime = timeText;
						if (scheduledTime != null) {
							if (StringsKt.isBlank(timeText)) {
								scheduledTime = null;
							}
							if (scheduledTime == null) {
								scheduledTime = JSONObject.NULL;
							}
						} else {
							scheduledTime = JSONObject.NULL;
						}
					} else {
						scheduledTime = JSONObject.NULL;
					}
					// A missing or blank time tag is also sent as JSON null.
					withDate.put("scheduled_time", scheduledTime);
				}
				EditText durationField = this.durationField;
				if (durationField != null) {
					Integer minutes = StringsKt.toIntOrNull(durationField.getText().toString());
					if (minutes == null) {
						durationField.setError("От 5 до 1440 минут");
						return Unit.INSTANCE;
					}
					int intValue = minutes;
					// The accepted range is 5 to 1440 inclusive: "1440" passes, "1441" or "4" sets
					// the error, and non-numeric text fails toIntOrNull first.
					if (5 > intValue || intValue >= 1441) {
						durationField.setError("От 5 до 1440 минут");
						return Unit.INSTANCE;
					}
					payload.put("duration_minutes", minutes.intValue());
				}
				String dateText = dateButton.getTag().toString();
				// The activity's day override follows the chosen date, and a blank date clears it
				// to null.
				dayWidgetActionActivity.dayOverride = StringsKt.isBlank(dateText) ? null : dateText;
				Spinner listSpinner = this.listSpinner;
				if (listSpinner != null) {
					// With no selection or a blank id, list_id is written as JSON null, so the
					// list is cleared rather than left out.
					JSONObject selected = DayWidgetActionActivity.getSelectedJson(listSpinner);
					if (selected != null) {
						String id = selected.optString("id");
						if (id != null) {
							if (!StringsKt.isBlank(id)) {
								listId = id;
							}
							if (listId == null) {
								listId = JSONObject.NULL;
							}
						} else {
							listId = JSONObject.NULL;
						}
					} else {
						listId = JSONObject.NULL;
					}
					payload.put("list_id", listId);
				}
				Object taskId;
				if (existing == null || (taskId = existing.getString("id")) == null) {
					taskId = UUID.randomUUID();
				}
				// The command goes to the "tasks/" path with the original id, or with a new random
				// UUID for a new task.
				dayWidgetActionActivity.sendCommand("tasks/" + taskId, payload);
			}
			return Unit.INSTANCE;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked JSON exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the Throwable is rethrown unchanged and no return ever
		// happens; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
