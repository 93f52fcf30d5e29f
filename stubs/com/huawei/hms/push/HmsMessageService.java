/*
 * Stand-in for HMS Push's HmsMessageService: a Service the manifest can declare. Nothing delivers
 * messages here; the host calls onMessageReceived, onNewToken and onDeletedMessages itself. The
 * defaults do nothing.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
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
