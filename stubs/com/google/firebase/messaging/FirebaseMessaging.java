/*
 * Stand-in for Firebase's FirebaseMessaging: the registration token of the "[DEFAULT]" app.
 * getToken() hands out a token made once per install and sender id (a random UUID kept in the
 * app's SharedPreferences); the task completes at once, its listeners run on the main thread.
 * getInstance() needs the default app (A2.g_2.h) first, as in the library.
 */
package com.google.firebase.messaging;

import A2.g_2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final g_2 app;

    private FirebaseMessaging(g_2 app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        g_2 defaultApp = null;
        for (g_2 app : g_2.c()) {
            if ("[DEFAULT]".equals(app.b)) defaultApp = app;
        }
        if (defaultApp == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        if (instance == null || instance.app != defaultApp) instance = new FirebaseMessaging(defaultApp);
        return instance;
    }

    /** A task with this install's token for the app's sender id. */
    public g2.m_2 getToken() {
        g2.m_2 task = new g2.m_2();
        try {
            app.a();
            task.trySetResult(token());
        } catch (RuntimeException failure) {
            task.trySetException(failure);
        }
        return task;
    }

    private String token() {
        SharedPreferences prefs = app.a.getSharedPreferences("firebase_messaging_tokens", Context.MODE_PRIVATE);
        String key = "token|" + app.c.gcmSenderId;
        synchronized (FirebaseMessaging.class) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (!prefs.edit().putString(key, token).commit())
                    throw new IllegalStateException("Could not store the token");
            }
            return token;
        }
    }
}
