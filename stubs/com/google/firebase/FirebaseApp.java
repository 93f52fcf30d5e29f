/*
 * Stand-in for Firebase's FirebaseApp: a named app holding the application context and its
 * options, kept in one registry per process. initializeApp registers "[DEFAULT]", delete leaves
 * the registry.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FirebaseApp {
    private static final Map<String, FirebaseApp> APPS = new LinkedHashMap<>();

    public final Context applicationContext;
    public final String name;
    public final FirebaseOptions options;
    private final AtomicBoolean deleted = new AtomicBoolean();

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.applicationContext = context;
        this.name = name;
        this.options = options;
    }

    /** The registered apps, in the order they were created. */
    public static List<FirebaseApp> getApps() {
        synchronized (APPS) {
            return new ArrayList<>(APPS.values());
        }
    }

    /** Registers the "[DEFAULT]" app; a second default while the first is alive is refused. */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) applicationContext = context;
        synchronized (APPS) {
            if (APPS.containsKey("[DEFAULT]"))
                throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
            FirebaseApp app = new FirebaseApp(applicationContext, "[DEFAULT]", options);
            APPS.put("[DEFAULT]", app);
            return app;
        }
    }

    public void checkNotDeleted() {
        if (deleted.get()) throw new IllegalStateException("FirebaseApp was deleted");
    }

    /** Deletes this app: it leaves the registry, so a new app may take its name. */
    public void delete() {
        if (!deleted.compareAndSet(false, true)) return;
        synchronized (APPS) {
            if (APPS.get(name) == this) APPS.remove(name);
        }
    }

    /** A key naming this app's persisted files: the name and the application id, each URL-safe. */
    public String getPersistenceKey() {
        checkNotDeleted();
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(options.applicationId.getBytes(StandardCharsets.UTF_8), flags);
    }
}
