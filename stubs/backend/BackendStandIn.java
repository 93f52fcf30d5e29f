/*
 * Stand-in for the app's backend server (the server push, reminder and day widget endpoints),
 * which can't be had. A small HTTP server on 127.0.0.1 with an ephemeral port (the JDK's built-in
 * one), started by the tests and the start. It keeps what it is sent and computes every answer from
 * that and from what was seeded: registrations (what the Dart side posts after registerToken),
 * queued notifications and reminder items. Each endpoint is a route (method and path pattern with
 * {name} segments); other parts add theirs with route(). Every request is recorded for reading
 * back with received().
 *
 * Push and reminder endpoints, relative to baseUrl(); {binding} routes need the header
 * "Authorization: Bearer <delivery_secret of the binding>" (401 otherwise, 404 for an unknown
 * binding):
 *   PUT|PATCH {binding}/token                     store the token record -> 204
 *   POST {binding}/notifications/{id}/resolve     {"stage":"received",...} -> 200 {id,title,body}
 *   POST {binding}/notifications/{id}/receipt     {"stage":"displayed"} -> 204
 *   GET  {binding}/pending                        -> 200 {"notification_ids":[ids without receipt, 25 at most]}
 *   POST {binding}/reminder-schedule/refresh      {"snoozed":[...]} -> 200 window, 410 once revoked
 *   GET  {binding}/reminder-schedule              -> 200 window, 410 once revoked
 *   POST reminder-actions/complete                {"ticket","command_id"} (no auth) -> 200 {"status":"done"},
 *                                                 409 when another command completed it, 410 unknown ticket
 */
package backend;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendStandIn {

    /** Answers one request; the path variables are in request.vars. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Answers one request of a {binding} route once it carries the binding's secret. */
    private interface BindingHandler {
        Response handle(Request request, Binding binding) throws Exception;
    }

    /** One request as received: the path is relative to the base address, without a query. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String authorization;
        public final String text;
        public final Map<String, String> vars = new LinkedHashMap<>();
        public int status;

        Request(String method, String path, String query, String authorization, String text) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.authorization = authorization;
            this.text = text;
        }

        /** The body as a JSON object, or null when it is empty or not one. */
        public JSONObject json() {
            try {
                return text.trim().startsWith("{") ? new JSONObject(text) : null;
            } catch (JSONException e) {
                return null;
            }
        }

        /** The secret of "Authorization: Bearer <secret>", or null. */
        public String bearer() {
            return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        }

        @Override
        public String toString() {
            return method + " " + path + " -> " + status;
        }
    }

    public static final class Response {
        public final int status;
        public final JSONObject body;

        public Response(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(Request request) {
            String[] parts = request.path.split("/", -1);
            if (!method.equals(request.method) || parts.length != segments.length) {
                return false;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    if (parts[i].isEmpty()) {
                        return false;
                    }
                    vars.put(segment.substring(1, segment.length() - 1), parts[i]);
                } else if (!segment.equals(parts[i])) {
                    return false;
                }
            }
            request.vars.putAll(vars);
            return true;
        }
    }

    /** What the server knows of one binding: its registration, token record and reminders. */
    private static final class Binding {
        final String owner;
        String secret;
        JSONObject registration;
        JSONObject token;
        boolean revoked;
        final Map<String, JSONObject> notifications = new LinkedHashMap<>();
        final Map<String, JSONObject> reminders = new LinkedHashMap<>();
        final List<String> completed = new ArrayList<>();
        final List<JSONArray> snoozedReports = new ArrayList<>();

        Binding(String owner, String secret, JSONObject registration) {
            this.owner = owner;
            this.secret = secret;
            this.registration = registration;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final List<Request> received = new ArrayList<>();
    private final Map<String, Binding> bindings = new LinkedHashMap<>();
    /** Completed tickets and the command that completed each. */
    private final Map<String, String> completions = new LinkedHashMap<>();
    /** The day widget's endpoints and what they keep (renew, bootstrap, budget). */
    public final DayWidgetEndpoints dayWidget;

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        bindingRoute("PUT", "{binding}/token", this::putToken);
        bindingRoute("PATCH", "{binding}/token", this::putToken);
        bindingRoute("POST", "{binding}/notifications/{id}/resolve", this::resolve);
        bindingRoute("POST", "{binding}/notifications/{id}/receipt", this::receipt);
        bindingRoute("GET", "{binding}/pending", this::pending);
        bindingRoute("POST", "{binding}/reminder-schedule/refresh", this::refreshSchedule);
        bindingRoute("GET", "{binding}/reminder-schedule", this::schedule);
        route("POST", "reminder-actions/complete", this::complete);
        dayWidget = new DayWidgetEndpoints(this);
    }

    /** Starts a server on 127.0.0.1 with a port of the system's choosing. */
    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For example "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app at this server: the backend address setting HuaweiPushClient reads. */
    public void pointApp(Context context) {
        context.getSharedPreferences("draradex_backend", Context.MODE_PRIVATE).edit()
                .putString("base_url", baseUrl()).commit();
    }

    /** Adds an endpoint; routes added later are tried first, so a part can replace one. */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.add(0, new Route(method, pattern, handler));
    }

    /** Every request received so far, in order. */
    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    /** The requests whose method and path match, e.g. ("POST", "{binding}/notifications/{id}/receipt"). */
    public synchronized List<Request> received(String method, String pattern) {
        Route route = new Route(method, pattern, null);
        List<Request> matching = new ArrayList<>();
        for (Request request : received) {
            if (route.matches(request)) {
                matching.add(request);
            }
        }
        return matching;
    }

    // ---- seeding and reading the push state ----

    /**
     * Takes a registration as the Dart side posts it (the registerToken payload: owner,
     * delivery_secret, token, generation, provider...) and returns the new binding's id.
     */
    public synchronized String register(Map<String, ?> payload) {
        JSONObject registration = new JSONObject(payload);
        String bindingId = UUID.randomUUID().toString();
        bindings.put(bindingId, new Binding(registration.optString("owner"),
                registration.optString("delivery_secret"), registration));
        return bindingId;
    }

    /** Queues a notification for a binding and returns its id (what resolve then answers). */
    public synchronized String queueNotification(String bindingId, String title, String body) {
        String id = UUID.randomUUID().toString();
        try {
            binding(bindingId).notifications.put(id, new JSONObject().put("id", id).put("title", title)
                    .put("body", body).put("stage", "queued"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** "queued", "received" or "displayed" (the last stage reported), or null for an unknown id. */
    public synchronized String stage(String bindingId, String notificationId) {
        JSONObject notification = binding(bindingId).notifications.get(notificationId);
        return notification != null ? notification.optString("stage") : null;
    }

    /** The last token record sent for the binding, or null. */
    public synchronized JSONObject token(String bindingId) {
        return binding(bindingId).token;
    }

    /** Adds a reminder item ({id, task_id, day, due_at, title, task_version, action_token?, can_complete?}). */
    public synchronized void addReminder(String bindingId, JSONObject item) {
        binding(bindingId).reminders.put(item.optString("id"), item);
    }

    /** From now on the binding's reminder schedule answers 410. */
    public synchronized void revoke(String bindingId) {
        binding(bindingId).revoked = true;
    }

    /** The "snoozed" lists reported with schedule refreshes, oldest first. */
    public synchronized List<JSONArray> snoozedReports(String bindingId) {
        return new ArrayList<>(binding(bindingId).snoozedReports);
    }

    /** The command that completed the ticket, or null. */
    public synchronized String completedBy(String ticket) {
        return completions.get(ticket);
    }

    private Binding binding(String bindingId) {
        Binding binding = bindings.get(bindingId);
        if (binding == null) {
            throw new IllegalArgumentException("Unknown binding " + bindingId);
        }
        return binding;
    }

    // ---- the endpoints ----

    /**
     * Adds a {binding} route: 404 for an unknown binding, 401 unless the request carries its
     * secret, else the handler's answer for that binding.
     */
    private void bindingRoute(String method, String pattern, BindingHandler handler) {
        route(method, pattern, request -> {
            Binding binding = bindings.get(request.vars.get("binding"));
            if (binding == null) {
                return new Response(404, null);
            }
            if (binding.secret.isEmpty() || !binding.secret.equals(request.bearer())) {
                return new Response(401, null);
            }
            return handler.handle(request, binding);
        });
    }

    private Response putToken(Request request, Binding binding) throws JSONException {
        JSONObject body = request.json();
        String token = body != null ? body.optString("token") : "";
        boolean printable = token.length() >= 16 && token.length() <= 4096 && token.chars().allMatch(c -> c > ' ' && c < 0x7f);
        if (!printable || !("fcm".equals(body.optString("provider")) || "hms".equals(body.optString("provider")))
                || body.optInt("receipt_protocol") != 1 || !body.has("generation")) {
            return new Response(400, null);
        }
        binding.token = body;
        if (!body.optString("delivery_secret").isEmpty()) {
            binding.secret = body.getString("delivery_secret");
        }
        return new Response(204, null);
    }

    private Response resolve(Request request, Binding binding) throws JSONException {
        JSONObject notification = binding.notifications.get(request.vars.get("id"));
        JSONObject body = request.json();
        if (notification == null || body == null || !"received".equals(body.optString("stage"))) {
            return new Response(notification == null ? 404 : 400, null);
        }
        if ("queued".equals(notification.getString("stage"))) {
            notification.put("stage", "received");
        }
        if (body.has("processing_delay_ms")) {
            notification.put("processing_delay_ms", body.getLong("processing_delay_ms"));
        }
        return new Response(200, new JSONObject().put("id", notification.getString("id"))
                .put("title", notification.getString("title")).put("body", notification.getString("body")));
    }

    private Response receipt(Request request, Binding binding) throws JSONException {
        JSONObject notification = binding.notifications.get(request.vars.get("id"));
        JSONObject body = request.json();
        if (notification == null) {
            return new Response(404, null);
        }
        if (body == null || !"displayed".equals(body.optString("stage"))) {
            return new Response(400, null);
        }
        notification.put("stage", "displayed");
        return new Response(204, null);
    }

    private Response pending(Request request, Binding binding) throws JSONException {
        JSONArray ids = new JSONArray();
        for (JSONObject notification : binding.notifications.values()) {
            if (ids.length() < 25 && !"displayed".equals(notification.getString("stage"))) {
                ids.put(notification.getString("id"));
            }
        }
        return new Response(200, new JSONObject().put("notification_ids", ids));
    }

    private Response refreshSchedule(Request request, Binding binding) throws JSONException {
        JSONObject body = request.json();
        if (body == null || body.optJSONArray("snoozed") == null) {
            return new Response(400, null);
        }
        binding.snoozedReports.add(body.getJSONArray("snoozed"));
        return schedule(request, binding);
    }

    /**
     * A window from now to seven days on, with the binding's items due inside it that no command
     * has completed, and the ids of those that were completed.
     */
    private Response schedule(Request request, Binding binding) throws JSONException {
        if (binding.revoked) {
            return new Response(410, null);
        }
        long now = System.currentTimeMillis();
        long expires = now + 7L * 24 * 60 * 60 * 1000;
        JSONArray items = new JSONArray();
        JSONArray completedIds = new JSONArray();
        for (JSONObject item : binding.reminders.values()) {
            String ticket = item.optString("action_token");
            if (!ticket.isEmpty() && completions.containsKey(ticket)) {
                completedIds.put(item.getString("id"));
                continue;
            }
            long due = Instant.parse(item.getString("due_at")).toEpochMilli();
            if (due >= now - 120000L && due <= expires) {
                items.put(item);
            }
        }
        return new Response(200, new JSONObject().put("version", 1).put("owner", binding.owner)
                .put("generated_at", Instant.ofEpochMilli(now).toString())
                .put("expires_at", Instant.ofEpochMilli(expires).toString())
                .put("scope_key", "real").put("items", items)
                .put("cancelled_snoozes", new JSONArray()).put("completion_tickets", new JSONArray())
                .put("completed_ids", completedIds).put("rejected_completions", new JSONArray()));
    }

    private Response complete(Request request) throws JSONException {
        JSONObject body = request.json();
        if (body == null || body.optString("ticket").isEmpty() || body.optString("command_id").isEmpty()) {
            return new Response(400, null);
        }
        String ticket = body.getString("ticket");
        String commandId = body.getString("command_id");
        boolean known = false;
        for (Binding binding : bindings.values()) {
            for (JSONObject item : binding.reminders.values()) {
                known |= ticket.equals(item.optString("action_token"));
            }
        }
        if (!known) {
            return new Response(410, null);
        }
        String by = completions.get(ticket);
        if (by != null && !by.equals(commandId)) {
            return new Response(409, new JSONObject().put("status", "conflict"));
        }
        completions.put(ticket, commandId);
        return new Response(200, new JSONObject().put("status", "done"));
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path.startsWith("/") ? path.substring(1) : path,
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Authorization"),
                    new String(bytes, StandardCharsets.UTF_8));
            Response response;
            synchronized (this) {
                received.add(request);
                response = new Response(404, null);
                for (Route route : routes) {
                    if (route.matches(request)) {
                        try {
                            response = route.handler.handle(request);
                        } catch (Exception e) {
                            response = new Response(500, null);
                        }
                        break;
                    }
                }
                request.status = response.status;
            }
            if (response.body == null) {
                exchange.sendResponseHeaders(response.status, -1);
            } else {
                byte[] out = response.body.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(response.status, out.length);
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(out);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the server on its own and prints its address, until the process is stopped. */
    public static void main(String[] args) throws Exception {
        BackendStandIn backend = start();
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }
}
