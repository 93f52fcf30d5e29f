/*
 * Stand-in for HMS's HmsInstanceId: getToken(appId, scope) hands out the push token of this
 * install for that app id and scope, made once (a random UUID) and kept in the app's
 * SharedPreferences. A blank app id is refused with ApiException.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public final class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new HmsInstanceId(applicationContext != null ? applicationContext : context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.trim().isEmpty()) throw new ApiException("app id is empty");
        SharedPreferences prefs = context.getSharedPreferences("hms_push_tokens", Context.MODE_PRIVATE);
        String key = "token|" + appId + "|" + scope;
        synchronized (HmsInstanceId.class) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (!prefs.edit().putString(key, token).commit()) throw new ApiException("could not store the token");
            }
            return token;
        }
    }
}
