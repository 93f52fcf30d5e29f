/*
 * Stand-in for the app's backend, its day widget part (see BackendStandIn): the widget's token
 * renewal, the day's bootstrap and the budget. It keeps the planner entries it is given for each
 * owner (activities, tasks, habits, lists, budget figures) and the widget tokens it issued, and
 * answers from them. Routes, relative to baseUrl():
 *   POST renew      Bearer <renewal token> -> 200 {owner_id, session_id, scope_key,
 *                   widget_generation, token, expires_at, renewal_token, widget_sync_version},
 *                   401 for an unknown renewal token
 *   GET  bootstrap  Bearer <token>, query day=YYYY-MM-DD (default: today in the owner's zone)
 *                   -> 200 {day, today, timezone_name, activities (of that day), tasks, habits,
 *                   lists}, 401 for an unknown or expired token
 *   GET  budget     Bearer <token> -> 200 {actual_text, plan_text, percent_text, progress,
 *                   period_label}, 404 when the owner has no budget
 * The bootstrap also gives the owner's accounts, income sources and expense categories (for the
 * quick income and expense). The quick-action screen's commands: DayWidgetCommandEndpoints.
 */
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DayWidgetEndpoints {

    /** A widget session the server issued tokens for. */
    static final class Grant {
        final String owner;
        final String session;
        final String scope;
        final String generation;
        final String renewal;
        final long validMillis;

        Grant(String owner, String session, String scope, String generation, String renewal, long validMillis) {
            this.owner = owner;
            this.session = session;
            this.scope = scope;
            this.generation = generation;
            this.renewal = renewal;
            this.validMillis = validMillis;
        }
    }

    /** What the server knows of one owner's planner. */
    static final class Planner {
        String zone = "UTC";
        final JSONArray activities = new JSONArray();
        final JSONArray tasks = new JSONArray();
        final JSONArray habits = new JSONArray();
        final JSONArray lists = new JSONArray();
        final JSONArray accounts = new JSONArray();
        final JSONArray sources = new JSONArray();
        final JSONArray categories = new JSONArray();
        JSONObject budget;
    }

    private final Map<String, Grant> renewals = new LinkedHashMap<>();
    private final Map<String, Grant> tokens = new LinkedHashMap<>();
    private final Map<String, Long> expiries = new LinkedHashMap<>();
    private final Map<String, Planner> planners = new LinkedHashMap<>();
    /** The quick-action screen's commands, which change these planners. */
    public final DayWidgetCommandEndpoints commands;

    DayWidgetEndpoints(BackendStandIn backend) {
        backend.route("POST", "renew", this::renew);
        backend.route("GET", "bootstrap", this::bootstrap);
        backend.route("GET", "budget", this::budget);
        commands = new DayWidgetCommandEndpoints(backend, this);
    }

    /**
     * Issues a token (valid for validMillis) and a renewal token for a widget session, and returns
     * them as the capability the Dart side hands to the widget's "configure-actions".
     */
    public synchronized JSONObject issue(String owner, String session, String scope, String generation, long validMillis) {
        Grant grant = new Grant(owner, session, scope, generation, secret(), validMillis);
        renewals.put(grant.renewal, grant);
        return capability(grant);
    }

    /**
     * Adds a planner entry of an owner: kind is activities, tasks, habits or lists, or accounts
     * ({id, title, currency}), sources ({id, title, kind}) or categories ({id, title}).
     */
    public synchronized void add(String owner, String kind, JSONObject entry) {
        Planner planner = planner(owner);
        switch (kind) {
            case "activities":
                planner.activities.put(entry);
                break;
            case "tasks":
                planner.tasks.put(entry);
                break;
            case "habits":
                planner.habits.put(entry);
                break;
            case "lists":
                planner.lists.put(entry);
                break;
            case "accounts":
                planner.accounts.put(entry);
                break;
            case "sources":
                planner.sources.put(entry);
                break;
            case "categories":
                planner.categories.put(entry);
                break;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }

    /** The owner's budget for a period: what was spent and what was planned, in whole roubles. */
    public synchronized void budget(String owner, String periodLabel, long actual, long plan) {
        try {
            planner(owner).budget = new JSONObject().put("period_label", periodLabel).put("actual", actual).put("plan", plan);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    Planner planner(String owner) {
        return planners.computeIfAbsent(owner, key -> new Planner());
    }

    private JSONObject capability(Grant grant) {
        String token = secret();
        long expires = System.currentTimeMillis() + grant.validMillis;
        tokens.put(token, grant);
        expiries.put(token, expires);
        try {
            return new JSONObject().put("owner_id", grant.owner).put("session_id", grant.session)
                    .put("scope_key", grant.scope).put("widget_generation", grant.generation)
                    .put("token", token).put("expires_at", Instant.ofEpochMilli(expires).toString())
                    .put("renewal_token", grant.renewal).put("widget_sync_version", 1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String secret() {
        return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    }

    /** The grant of the request's bearer token while it is valid, else null. */
    Grant grant(BackendStandIn.Request request) {
        String token = request.bearer();
        Long expires = token != null ? expiries.get(token) : null;
        return expires != null && expires > System.currentTimeMillis() ? tokens.get(token) : null;
    }

    private synchronized BackendStandIn.Response renew(BackendStandIn.Request request) {
        String renewal = request.bearer();
        Grant grant = renewal != null ? renewals.get(renewal) : null;
        if (grant == null) {
            return new BackendStandIn.Response(401, null);
        }
        return new BackendStandIn.Response(200, capability(grant));
    }

    private synchronized BackendStandIn.Response bootstrap(BackendStandIn.Request request) throws JSONException {
        Grant grant = grant(request);
        if (grant == null) {
            return new BackendStandIn.Response(401, null);
        }
        Planner planner = planner(grant.owner);
        String today = LocalDate.now(ZoneId.of(planner.zone)).toString();
        String day = today;
        if (request.query != null && request.query.startsWith("day=")) {
            day = LocalDate.parse(request.query.substring(4)).toString();
        }
        JSONArray activities = new JSONArray();
        for (int i = 0; i < planner.activities.length(); i++) {
            if (day.equals(planner.activities.getJSONObject(i).optString("day"))) {
                activities.put(planner.activities.getJSONObject(i));
            }
        }
        return new BackendStandIn.Response(200, new JSONObject().put("day", day).put("today", today)
                .put("timezone_name", planner.zone).put("activities", activities).put("tasks", planner.tasks)
                .put("habits", planner.habits).put("lists", planner.lists).put("accounts", planner.accounts)
                .put("sources", planner.sources).put("categories", planner.categories));
    }

    private synchronized BackendStandIn.Response budget(BackendStandIn.Request request) throws JSONException {
        Grant grant = grant(request);
        if (grant == null) {
            return new BackendStandIn.Response(401, null);
        }
        JSONObject budget = planner(grant.owner).budget;
        if (budget == null) {
            return new BackendStandIn.Response(404, null);
        }
        long actual = budget.getLong("actual");
        long plan = budget.getLong("plan");
        double progress = plan > 0 ? (double) actual / plan : 0d;
        return new BackendStandIn.Response(200, new JSONObject().put("actual_text", actual + " ₽")
                .put("plan_text", plan + " ₽").put("percent_text", Math.round(progress * 100) + "%")
                .put("progress", progress).put("period_label", budget.getString("period_label")));
    }
}
