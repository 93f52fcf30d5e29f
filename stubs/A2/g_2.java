/*
 * Stand-in for the shrunk name of Firebase's FirebaseApp: a named app holding the application
 * context and its options, kept in one registry per process.
 * c() = getApps, h(context, options) = initializeApp (registers "[DEFAULT]"), a() =
 * checkNotDeleted, b() = delete (leaves the registry), e() = the persistence key;
 * fields a = application context, b = name, c = options.
 */
package A2;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.FirebaseOptions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class g_2 {
    private static final Map<String, g_2> APPS = new LinkedHashMap<>();

    public final Context a;
    public final String b;
    public final FirebaseOptions c;
    private final AtomicBoolean deleted = new AtomicBoolean();

    private g_2(Context context, String name, FirebaseOptions options) {
        this.a = context;
        this.b = name;
        this.c = options;
    }

    /** The registered apps, in the order they were created. */
    public static List<g_2> c() {
        synchronized (APPS) {
            return new ArrayList<>(APPS.values());
        }
    }

    /** Registers the "[DEFAULT]" app; a second default while the first is alive is refused. */
    public static g_2 h(Context context, FirebaseOptions options) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) applicationContext = context;
        synchronized (APPS) {
            if (APPS.containsKey("[DEFAULT]"))
                throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
            g_2 app = new g_2(applicationContext, "[DEFAULT]", options);
            APPS.put("[DEFAULT]", app);
            return app;
        }
    }

    public void a() {
        if (deleted.get()) throw new IllegalStateException("FirebaseApp was deleted");
    }

    /** Deletes this app: it leaves the registry, so a new app may take its name. */
    public void b() {
        if (!deleted.compareAndSet(false, true)) return;
        synchronized (APPS) {
            if (APPS.get(b) == this) APPS.remove(b);
        }
    }

    /** A key naming this app's persisted files: the name and the application id, each URL-safe. */
    public String e() {
        a();
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(b.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(c.applicationId.getBytes(StandardCharsets.UTF_8), flags);
    }
}
