/*
 * Stand-in for Firebase's FirebaseMessagingService: a Service the manifest can declare. Nothing
 * delivers messages here; the host calls onMessageReceived, onNewToken and onDeletedMessages
 * itself. The defaults do nothing, as in the library.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }
}
