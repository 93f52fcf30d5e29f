/*
 * Stand-in for Firebase's FirebaseMessaging: the registration token of the "[DEFAULT]" app.
 * getToken() hands out a token made once per install and sender id (a random UUID kept in the
 * app's SharedPreferences); the task completes at once, its listeners run on the main thread.
 * getInstance() needs the default app (FirebaseApp.initializeApp) first, as in the library.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp defaultApp = null;
        for (FirebaseApp app : FirebaseApp.getApps()) {
            if ("[DEFAULT]".equals(app.name)) defaultApp = app;
        }
        if (defaultApp == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        if (instance == null || instance.app != defaultApp) instance = new FirebaseMessaging(defaultApp);
        return instance;
    }

    /** A task with this install's token for the app's sender id. */
    public Task getToken() {
        Task task = new Task();
        try {
            app.checkNotDeleted();
            task.trySetResult(token());
        } catch (RuntimeException failure) {
            task.trySetException(failure);
        }
        return task;
    }

    private String token() {
        SharedPreferences prefs = app.applicationContext.getSharedPreferences("firebase_messaging_tokens", Context.MODE_PRIVATE);
        String key = "token|" + app.options.gcmSenderId;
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
