/*
 * Saves the Huawei app id of the push configuration in the draradex_push_configuration
 * preferences, where resolveProvider and HuaweiPushClient read it. Replacing a different saved id
 * clears the push session first, as PushManager does when the Firebase keys change.
 */
package app.push;

import app.paymentcapture.ListenerRebindTask;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

import kotlin.text.StringsKt;

public final class HuaweiPushConfig {
    public static final HuaweiPushConfig INSTANCE = new HuaweiPushConfig();

    private HuaweiPushConfig() {
    }

    public synchronized void saveAppId(Context context, String appId) throws JSONException {
        if (StringsKt.isBlank(appId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        SharedPreferences prefs = context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE);
        String stored = prefs.getString("huawei_app_id", null);
        if (appId.equals(stored)) {
            return;
        }
        if (stored != null) {
            PushManager.INSTANCE.getStateManager(context).clearSession(null, new ListenerRebindTask(context, 3));
        }
        if (!prefs.edit().putString("huawei_app_id", appId).commit()) {
            throw new IllegalStateException("Check failed.");
        }
    }
}
