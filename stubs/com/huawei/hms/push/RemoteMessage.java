/*
 * Stand-in for HMS Push's RemoteMessage: getData() is the message's data as JSON text. The host
 * builds one with new RemoteMessage(dataMap) or new RemoteMessage(jsonText).
 */
package com.huawei.hms.push;

import java.util.Map;

import org.json.JSONObject;

public final class RemoteMessage {
    private final String data;

    public RemoteMessage(Map<String, String> data) {
        this(new JSONObject(data).toString());
    }

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
