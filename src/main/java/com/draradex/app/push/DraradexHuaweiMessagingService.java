/*
 * Receives HMS push callbacks and forwards them to PushWorkScheduler under the provider tag "hms":
 * data messages are flattened to a string map, new tokens are stored, and deleted-message notices
 * trigger push maintenance.
 */
package com.draradex.app.push;

import app.push.PushWorkScheduler;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class DraradexHuaweiMessagingService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // The payload is parsed as a JSON object; any parse or read error is swallowed below,
            // so a malformed message is dropped without a trace.
            JSONObject json = new JSONObject(message.getData());
            Sequence<String> keySequence = SequencesKt.asSequence(json.keys());
            LinkedHashMap<String, String> data = new LinkedHashMap<>();
            Iterator<String> it = keySequence.iterator();
            while (it.hasNext()) {
                String key = it.next();
                data.put(key, json.getString(key));
            }
            PushWorkScheduler.handleMessage(this, "hms", data);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onNewToken(String token) {
        PushWorkScheduler.updateToken(this, "hms", token);
    }

    @Override
    public void onDeletedMessages() {
        PushWorkScheduler.schedulePushMaintenance(this, true);
    }
}
