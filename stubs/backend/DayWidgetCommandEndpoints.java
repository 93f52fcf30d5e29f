/*
 * Stand-in for the app's backend, the commands of the day widget's quick-action screen (the reads
 * are DayWidgetEndpoints'). It changes the planner that the bootstrap serves, keeps the habit
 * events and the money transactions it is sent, and answers from them. Each command carries a
 * command_id and is applied once per owner: the same id again gets the same answer without a
 * second change, and GET commands/{id} tells whether it was applied. Routes, relative to
 * baseUrl(), all with "Authorization: Bearer <widget token>" (401 otherwise):
 *   PUT  tasks/{id}         {command_id, expected_version, title, description, entry_type task or
 *                           activity, timezone_name, scheduled_date, scheduled_time,
 *                           duration_minutes?, list_id?, recurrence?...} -> 200 {command_id,
 *                           status:"applied"}; 409 when expected_version is not the task's
 *                           version (0 for a new task), 400 without a title
 *   PUT  lists/{id}         {command_id, expected_version:0, title} -> 200 applied; 409 when the
 *                           list exists
 *   PUT  occurrences/{id}   {command_id, status done or pending, value?} -> 200 applied; 404 when
 *                           no task or activity entry has that "occurrence" and no habit's
 *                           occurrence has that "id"
 *   GET  habits/{taskId}    query day=YYYY-MM-DD -> 200 {habit: {task, occurrence, events, and
 *                           streak_days (days since the last relapse) after a relapse}}; 404
 *   POST habits/{taskId}/habit-events  {command_id, type relapse, note or undo, note, day,
 *                           event_id (undo)} -> 200 applied; 404 for an unknown habit or event
 *   POST money/preview      {kind income or expense, account_id, source_id, source_kind, amount,
 *                           description, effective_at, source_fee?} -> 200 {amount, currency,
 *                           account_title, source_title, effective_at, preview_token, warnings,
 *                           and for an expense source_fee and total}; 400 for a bad field
 *   POST money/confirm      {command_id, preview_token} -> 200 applied (the transaction is kept);
 *                           410 for an unknown or used preview token
 *   GET  commands/{id}      -> 200 {command_id, status "applied" or "unknown"}
 * failCommands(n) makes the next n commands answer 503 without applying them, as an outage would.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DayWidgetCommandEndpoints {

    /** One command's change to an owner's planner; a non-null answer refuses the command. */
    private interface Change {
        BackendStandIn.Response apply(String owner, DayWidgetEndpoints.Planner planner, JSONObject body,
                BackendStandIn.Request request) throws JSONException;
    }

    private final DayWidgetEndpoints widget;
    /** Applied commands by owner and command id. */
    private final Map<String, JSONObject> applied = new LinkedHashMap<>();
    /** Habit events by owner and habit task id. */
    private final Map<String, JSONArray> events = new LinkedHashMap<>();
    /** Money previews by token: the owner, the request, and whether a confirm used it. */
    private final Map<String, JSONObject> previews = new LinkedHashMap<>();
    /** Confirmed transactions by owner. */
    private final Map<String, JSONArray> transactions = new LinkedHashMap<>();
    private int failures;

    DayWidgetCommandEndpoints(BackendStandIn backend, DayWidgetEndpoints widget) {
        this.widget = widget;
        backend.route("PUT", "tasks/{id}", request -> command(request, this::putTask));
        backend.route("PUT", "lists/{id}", request -> command(request, this::putList));
        backend.route("PUT", "occurrences/{id}", request -> command(request, this::putOccurrence));
        backend.route("GET", "habits/{id}", this::habit);
        backend.route("POST", "habits/{id}/habit-events", request -> command(request, this::habitEvent));
        backend.route("POST", "money/preview", this::preview);
        backend.route("POST", "money/confirm", request -> command(request, this::confirm));
        backend.route("GET", "commands/{id}", this::commandStatus);
    }

    // ---- seeding and reading back ----

    /** The next count commands answer 503 and change nothing. */
    public void failCommands(int count) {
        synchronized (widget) {
            failures = count;
        }
    }

    /** The owner's task or activity entry of a task id (as the bootstrap serves it), or null. */
    public JSONObject entry(String owner, String taskId) throws JSONException {
        synchronized (widget) {
            DayWidgetEndpoints.Planner planner = widget.planner(owner);
            JSONObject entry = find(planner.tasks, taskId);
            return entry != null ? entry : find(planner.activities, taskId);
        }
    }

    /** The events recorded for a habit, oldest first. */
    public JSONArray events(String owner, String taskId) throws JSONException {
        synchronized (widget) {
            return new JSONArray(events.computeIfAbsent(owner + "/" + taskId, key -> new JSONArray()).toString());
        }
    }

    /** The owner's confirmed transactions, oldest first. */
    public JSONArray transactions(String owner) throws JSONException {
        synchronized (widget) {
            return new JSONArray(transactions.computeIfAbsent(owner, key -> new JSONArray()).toString());
        }
    }

    // ---- commands ----

    private BackendStandIn.Response command(BackendStandIn.Request request, Change change) throws JSONException {
        synchronized (widget) {
            DayWidgetEndpoints.Grant grant = widget.grant(request);
            if (grant == null) {
                return new BackendStandIn.Response(401, null);
            }
            JSONObject body = request.json();
            if (body == null || body.optString("command_id").isEmpty()) {
                return refusal(400, "Неверный запрос");
            }
            String commandId = body.getString("command_id");
            String key = grant.owner + "/" + commandId;
            if (!applied.containsKey(key)) {
                if (failures > 0) {
                    failures--;
                    return refusal(503, "Сервис временно недоступен");
                }
                BackendStandIn.Response refused = change.apply(grant.owner, widget.planner(grant.owner), body, request);
                if (refused != null) {
                    return refused;
                }
                applied.put(key, body);
            }
            return new BackendStandIn.Response(200, new JSONObject().put("command_id", commandId).put("status", "applied"));
        }
    }

    private BackendStandIn.Response putTask(String owner, DayWidgetEndpoints.Planner planner, JSONObject body,
            BackendStandIn.Request request) throws JSONException {
        String id = request.vars.get("id");
        JSONObject entry = find(planner.tasks, id);
        if (entry == null) {
            entry = find(planner.activities, id);
        }
        int version = entry != null ? entry.getJSONObject("task").optInt("version") : 0;
        if (body.optInt("expected_version", -1) != version) {
            return refusal(409, "Запись изменилась. Обновите и попробуйте снова.");
        }
        String title = body.optString("title").trim();
        if (title.isEmpty()) {
            return refusal(400, "Введите название");
        }
        JSONObject task = entry != null ? entry.getJSONObject("task") : new JSONObject().put("id", id);
        task.put("title", title).put("description", body.optString("description")).put("version", version + 1)
                .put("timezone_name", body.optString("timezone_name"));
        for (String key : new String[]{"list_id", "recurrence", "reminders"}) {
            if (body.has(key)) {
                task.put(key, body.get(key));
            }
        }
        if (entry == null) {
            entry = new JSONObject().put("occurrence", UUID.randomUUID().toString()).put("status", "pending");
        }
        entry.put("title", title).put("task", task);
        if (body.has("scheduled_date")) {
            entry.put("day", body.get("scheduled_date"));
        }
        if (body.has("scheduled_time")) {
            entry.put("time", body.get("scheduled_time"));
        }
        if (body.has("duration_minutes")) {
            entry.put("duration_minutes", body.getInt("duration_minutes"));
        }
        remove(planner.tasks, id);
        remove(planner.activities, id);
        ("activity".equals(body.optString("entry_type")) ? planner.activities : planner.tasks).put(entry);
        return null;
    }

    private BackendStandIn.Response putList(String owner, DayWidgetEndpoints.Planner planner, JSONObject body,
            BackendStandIn.Request request) throws JSONException {
        String id = request.vars.get("id");
        String title = body.optString("title").trim();
        if (title.isEmpty()) {
            return refusal(400, "Введите название");
        }
        if (byId(planner.lists, id) != null) {
            return refusal(409, "Такой список уже есть");
        }
        planner.lists.put(new JSONObject().put("id", id).put("title", title).put("version", 1));
        return null;
    }

    private BackendStandIn.Response putOccurrence(String owner, DayWidgetEndpoints.Planner planner, JSONObject body,
            BackendStandIn.Request request) throws JSONException {
        String id = request.vars.get("id");
        String status = body.optString("status");
        if (!status.equals("done") && !status.equals("pending")) {
            return refusal(400, "Неверный статус");
        }
        JSONObject occurrence = null;
        for (JSONArray entries : new JSONArray[]{planner.tasks, planner.activities}) {
            for (int i = 0; i < entries.length() && occurrence == null; i++) {
                if (id.equals(entries.getJSONObject(i).optString("occurrence"))) {
                    occurrence = entries.getJSONObject(i);
                }
            }
        }
        for (int i = 0; i < planner.habits.length() && occurrence == null; i++) {
            JSONObject habitOccurrence = planner.habits.getJSONObject(i).optJSONObject("occurrence");
            if (habitOccurrence != null && id.equals(habitOccurrence.optString("id"))) {
                occurrence = habitOccurrence;
            }
        }
        if (occurrence == null) {
            return refusal(404, "Запись не найдена");
        }
        occurrence.put("status", status);
        if (body.has("value")) {
            occurrence.put("value", body.get("value"));
        }
        return null;
    }

    private BackendStandIn.Response habitEvent(String owner, DayWidgetEndpoints.Planner planner, JSONObject body,
            BackendStandIn.Request request) throws JSONException {
        String taskId = request.vars.get("id");
        if (find(planner.habits, taskId) == null) {
            return refusal(404, "Привычка не найдена");
        }
        JSONArray recorded = events.computeIfAbsent(owner + "/" + taskId, key -> new JSONArray());
        String type = body.optString("type");
        switch (type) {
            case "undo":
                for (int i = 0; i < recorded.length(); i++) {
                    if (recorded.getJSONObject(i).optString("id").equals(body.optString("event_id"))) {
                        recorded.remove(i);
                        return null;
                    }
                }
                return refusal(404, "Запись не найдена");
            case "note":
                if (body.optString("note").trim().isEmpty()) {
                    return refusal(400, "Напишите заметку");
                }
                // A note is recorded as a relapse is.
            case "relapse":
                String day;
                try {
                    day = LocalDate.parse(body.optString("day")).toString();
                } catch (DateTimeParseException e) {
                    return refusal(400, "Неверный день");
                }
                recorded.put(new JSONObject().put("id", UUID.randomUUID().toString()).put("type", type)
                        .put("note", body.optString("note")).put("day", day));
                return null;
            default:
                return refusal(400, "Неверный тип записи");
        }
    }

    private BackendStandIn.Response confirm(String owner, DayWidgetEndpoints.Planner planner, JSONObject body,
            BackendStandIn.Request request) throws JSONException {
        JSONObject preview = previews.get(body.optString("preview_token"));
        if (preview == null || !preview.getString("owner").equals(owner) || preview.optBoolean("used")) {
            return refusal(410, "Проверка устарела. Проверьте операцию ещё раз.");
        }
        preview.put("used", true);
        JSONObject transaction = new JSONObject(preview.getJSONObject("request").toString())
                .put("id", body.getString("command_id"));
        transactions.computeIfAbsent(owner, key -> new JSONArray()).put(transaction);
        return null;
    }

    // ---- reads ----

    private BackendStandIn.Response habit(BackendStandIn.Request request) throws JSONException {
        synchronized (widget) {
            DayWidgetEndpoints.Grant grant = widget.grant(request);
            if (grant == null) {
                return new BackendStandIn.Response(401, null);
            }
            JSONObject habit = find(widget.planner(grant.owner).habits, request.vars.get("id"));
            if (habit == null) {
                return refusal(404, "Привычка не найдена");
            }
            JSONArray recorded = events.computeIfAbsent(grant.owner + "/" + request.vars.get("id"), key -> new JSONArray());
            JSONObject details = new JSONObject(habit.toString()).put("events", new JSONArray(recorded.toString()));
            String lastRelapse = null;
            for (int i = 0; i < recorded.length(); i++) {
                if (recorded.getJSONObject(i).optString("type").equals("relapse")) {
                    lastRelapse = recorded.getJSONObject(i).getString("day");
                }
            }
            if (lastRelapse != null && request.query != null && request.query.startsWith("day=")) {
                details.put("streak_days", ChronoUnit.DAYS.between(LocalDate.parse(lastRelapse), LocalDate.parse(request.query.substring(4))));
            }
            return new BackendStandIn.Response(200, new JSONObject().put("habit", details));
        }
    }

    private BackendStandIn.Response preview(BackendStandIn.Request request) throws JSONException {
        synchronized (widget) {
            DayWidgetEndpoints.Grant grant = widget.grant(request);
            if (grant == null) {
                return new BackendStandIn.Response(401, null);
            }
            DayWidgetEndpoints.Planner planner = widget.planner(grant.owner);
            JSONObject body = request.json();
            if (body == null) {
                return refusal(400, "Неверный запрос");
            }
            boolean expense = body.optString("kind").equals("expense");
            if (!expense && !body.optString("kind").equals("income")) {
                return refusal(400, "Неверный вид операции");
            }
            JSONObject account = byId(planner.accounts, body.optString("account_id"));
            JSONObject source = byId(expense ? planner.categories : planner.sources, body.optString("source_id"));
            if (account == null || source == null) {
                return refusal(400, account == null ? "Счёт не найден" : expense ? "Категория не найдена" : "Источник не найден");
            }
            BigDecimal amount;
            BigDecimal fee;
            OffsetDateTime effectiveAt;
            try {
                amount = new BigDecimal(body.getString("amount")).setScale(2);
                fee = new BigDecimal(body.optString("source_fee", "0")).setScale(2);
                effectiveAt = OffsetDateTime.parse(body.getString("effective_at"));
            } catch (RuntimeException e) {
                return refusal(400, "Проверьте сумму и дату");
            }
            if (amount.signum() <= 0 || fee.signum() < 0) {
                return refusal(400, "Проверьте сумму");
            }
            String token = UUID.randomUUID().toString();
            previews.put(token, new JSONObject().put("owner", grant.owner).put("request", body));
            String currency = account.optString("currency", "RUB");
            JSONArray warnings = new JSONArray();
            if (effectiveAt.isAfter(OffsetDateTime.now())) {
                warnings.put("Дата операции ещё не наступила");
            }
            JSONObject answer = new JSONObject().put("amount", amount.toPlainString()).put("currency", currency)
                    .put("account_title", account.optString("title")).put("source_title", source.optString("title"))
                    .put("effective_at", body.getString("effective_at")).put("preview_token", token).put("warnings", warnings);
            if (expense) {
                answer.put("source_fee", fee.toPlainString()).put("total", amount.add(fee).toPlainString());
            }
            return new BackendStandIn.Response(200, answer);
        }
    }

    private BackendStandIn.Response commandStatus(BackendStandIn.Request request) throws JSONException {
        synchronized (widget) {
            DayWidgetEndpoints.Grant grant = widget.grant(request);
            if (grant == null) {
                return new BackendStandIn.Response(401, null);
            }
            String commandId = request.vars.get("id");
            return new BackendStandIn.Response(200, new JSONObject().put("command_id", commandId)
                    .put("status", applied.containsKey(grant.owner + "/" + commandId) ? "applied" : "unknown"));
        }
    }

    // ---- helpers ----

    private static BackendStandIn.Response refusal(int status, String message) throws JSONException {
        return new BackendStandIn.Response(status, new JSONObject().put("message", message));
    }

    /** The entry of a task, activity or habit list ({task, occurrence}) whose task has that id, or null. */
    private static JSONObject find(JSONArray entries, String taskId) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            JSONObject task = entries.getJSONObject(i).optJSONObject("task");
            if (task != null && taskId.equals(task.optString("id"))) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    private static void remove(JSONArray entries, String taskId) throws JSONException {
        for (int i = entries.length() - 1; i >= 0; i--) {
            JSONObject task = entries.getJSONObject(i).optJSONObject("task");
            if (task != null && taskId.equals(task.optString("id"))) {
                entries.remove(i);
            }
        }
    }

    private static JSONObject byId(JSONArray options, String id) throws JSONException {
        for (int i = 0; i < options.length(); i++) {
            if (id.equals(options.getJSONObject(i).optString("id"))) {
                return options.getJSONObject(i);
            }
        }
        return null;
    }
}
