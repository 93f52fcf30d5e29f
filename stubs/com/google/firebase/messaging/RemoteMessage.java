/*
 * Stand-in for Firebase's RemoteMessage: a push message's data map and, for a notification
 * message, its notification part. The host builds one with new RemoteMessage(data) or
 * new RemoteMessage(data, new RemoteMessage.Notification(title, body)).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    public static final class Notification {
        public Notification(String title, String body) {
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }
}
