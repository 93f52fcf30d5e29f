/*
 * Receives Firebase push callbacks and forwards them to PushWorkScheduler under the provider tag
 * "fcm", in the same way as the HMS service: data, new tokens and deleted-message maintenance.
 */
package com.draradex.app.push;

import app.push.PushWorkScheduler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

public final class DraradexMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only messages without a notification part are handed on as data.
        if (message.getNotification() == null) {
            // The data map is copied into a new HashMap before being passed on, so the scheduler
            // gets its own mutable map.
            PushWorkScheduler.handleMessage(this, "fcm", new HashMap<>(message.getData()));
        }
    }

    @Override
    public void onNewToken(String newToken) {
        PushWorkScheduler.updateToken(this, "fcm", newToken);
    }

    @Override
    public void onDeletedMessages() {
        PushWorkScheduler.schedulePushMaintenance(this, true);
    }
}
