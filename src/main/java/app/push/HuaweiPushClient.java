/*
 * Two jobs under one name. For HMS it reads the saved Huawei app id, sets up AGConnect at process
 * start and fetches the HMS push token. For the app's own backend it is the one HTTP client of the
 * push and reminder code (`request`; the reminder manager calls the same thing ReminderApi): paths
 * are relative to the backend address, which is the "base_url" entry of the "draradex_backend"
 * preferences, else the backend_base_url resource. `request` is called without a context, so the
 * application hands its context over at process start.
 */
package app.push;

import android.content.Context;

import com.draradex.app.R;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hms.aaid.HmsInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public final class HuaweiPushClient {
    public static final HuaweiPushClient INSTANCE = new HuaweiPushClient();

    private static volatile Context appContext;

    private HuaweiPushClient() {
    }

    /** Keeps the application context for `request`; called first at process start. */
    public static void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The backend address, always ending in '/'. */
    public static String baseUrl(Context context) {
        Context app = context.getApplicationContext();
        String url = app.getSharedPreferences("draradex_backend", Context.MODE_PRIVATE)
                .getString("base_url", app.getString(R.string.backend_base_url));
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getHuaweiAppId(Context context) {
        return context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE)
                .getString("huawei_app_id", null);
    }

    /**
     * Sends one request to the backend and returns its status with the JSON object body, or null
     * when the body is empty or not a JSON object. `defaults` is the mask of the arguments left to
     * their defaults: when the method is among them (bit 8) it is GET without a body and PUT with
     * one, otherwise POST. A blank secret sends no Authorization header. Network failures throw.
     */
    public static Pair<Integer, JSONObject> request(String path, int defaults, String secret, JSONObject body)
            throws IOException {
        Context context = appContext;
        if (context == null) {
            throw new IOException("Backend address not known yet.");
        }
        String method = (defaults & 8) == 0 ? "POST" : body == null ? "GET" : "PUT";
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(baseUrl(context)), path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            if (secret != null && !secret.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + secret);
            }
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            JSONObject json = null;
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream stream = in) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = stream.read(chunk)) != -1; ) {
                        buffer.write(chunk, 0, n);
                    }
                }
                String text = buffer.toString("UTF-8").trim();
                if (text.startsWith("{")) {
                    try {
                        json = new JSONObject(text);
                    } catch (JSONException ignored) {
                    }
                }
            }
            return new Pair<>(status, json);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Sets up AGConnect with the saved Huawei app id. Without HMS, or without an id, it does
     * nothing and never throws, so start-up goes on to schedule push maintenance.
     */
    public void initAgConnect(Context context) {
        try {
            String appId = getHuaweiAppId(context);
            if (appId != null) {
                AGConnectInstance.initialize(context, new AGConnectOptionsBuilder()
                        .setAppId(appId).build(context));
            }
        } catch (Throwable ignored) {
        }
    }

    /** The HMS push token for the saved app id; blocking, so never called on the main thread. */
    public String fetchToken(Context context) throws Exception {
        String appId = getHuaweiAppId(context);
        if (appId == null) {
            throw new IllegalStateException("Huawei app id not configured.");
        }
        return HmsInstanceId.getInstance(context).getToken(appId, "HCM");
    }
}
