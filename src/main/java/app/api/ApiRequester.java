/*
 * The day widget's client for the app's backend, under one lease and one bearer token (the
 * refresh worker's reads, the token renewal, and the action screen's reads and commands). Paths
 * are relative to the backend address setting that HuaweiPushClient reads, over the same HTTP
 * call. The check runs before and after each call and a false result throws, so an answer that
 * arrives after the lease was lost is never used. A 401 runs onUnauthorized first; every answer
 * outside 2xx throws WidgetLeaseException with its code and a message the screen can show.
 */
package app.api;

import app.capture.WidgetLease;
import app.capture.WidgetLeaseException;
import app.capture.WidgetRefresher;
import app.push.HuaweiPushClient;

import java.io.IOException;
import java.net.HttpURLConnection;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class ApiRequester {
    public final String token;
    public final Function0<?> check;
    public final Function0<?> onUnauthorized;

    public ApiRequester(WidgetLease lease, String token, WidgetRefresher transport, Function0<?> check, Function0<?> onUnauthorized) {
        this.token = token;
        this.check = check;
        this.onUnauthorized = onUnauthorized;
    }

    /**
     * A request without a body. defaults is the mask of the arguments left to their defaults: with
     * the method among them (2) it is GET, otherwise POST (the renewal).
     */
    public static JSONObject requestJson(ApiRequester api, String path, int defaults) throws WidgetLeaseException, IOException {
        return api.sendJson(null, path, (defaults & 2) != 0 ? "GET" : "POST");
    }

    /** Sends body (or none) with method (GET, POST or PUT) and returns the answer's JSON object. */
    public JSONObject sendJson(JSONObject body, String path, String method) throws WidgetLeaseException, IOException {
        ensureCurrent();
        // HuaweiPushClient.request picks POST unless its method default (8) is set, and then
        // GET without a body and PUT with one.
        Pair<Integer, JSONObject> answer = HuaweiPushClient.request(path, method.equals("POST") ? 0 : 8, this.token, body);
        ensureCurrent();
        int code = answer.getFirst();
        JSONObject json = answer.getSecond();
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            this.onUnauthorized.invoke();
        }
        if (code < 200 || code >= 300 || json == null) {
            String message = json != null && !json.optString("message").isEmpty() ? json.optString("message") : "Сервер не ответил (" + code + ")";
            throw new WidgetLeaseException(code, message);
        }
        return json;
    }

    private void ensureCurrent() {
        if (!((Boolean) this.check.invoke()).booleanValue()) {
            throw new IllegalStateException("Check failed.");
        }
    }
}
