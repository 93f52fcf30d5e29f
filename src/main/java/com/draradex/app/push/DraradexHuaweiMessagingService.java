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
            Iterator<String> keys = json.keys();
            Sequence<String> keySequence = SequencesKt.asSequence(keys);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator it = keySequence.iterator();
            while (it.hasNext()) {
                Object key = it.next();
                linkedHashMap.put(key, json.getString((String) key));
            }
            PushWorkScheduler.handleMessage(this, "hms", linkedHashMap);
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
