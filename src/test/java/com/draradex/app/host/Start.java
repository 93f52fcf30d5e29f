package com.draradex.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import app.capture.DayWidgetHub;
import app.push.ServerPushPlugin;

import backend.BackendStandIn;

import com.draradex.app.AppTestBase;
import com.draradex.app.DraradexApplication;
import com.draradex.app.MainActivity;
import com.draradex.app.daywidget.DayWidgetProvider;
import com.draradex.app.paymentcapture.DraradexNotificationListenerService;
import com.draradex.app.push.DraradexHuaweiMessagingService;
import com.draradex.app.push.DraradexMessagingService;
import com.draradex.app.push.LocalReminderActionReceiver;
import com.draradex.app.push.LocalReminderReceiver;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * The start (README "Start"): boots the app under Robolectric as a device does, then plays the Dart
 * side and the system, one step a line from the JSON-lines file named by -Dsteps, printing what
 * comes back. Not a test: main() runs this one runner class. The application is created lazily, so
 * the key store stand-in is in place before DraradexApplication.onCreate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h852dp", shadows = Start.Launcher.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");

    private Application app;
    private BackendStandIn backend;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<String, Object> vars = new HashMap<>();
    private final Map<String, String> seen = new HashMap<>();
    private DraradexNotificationListenerService listener;
    /** The permission dialog on screen, and the last one shown. */
    private ShadowActivity.PermissionsRequest dialog;
    private ShadowActivity.PermissionsRequest asked;
    private int received;
    private int posted;
    private int rebinds;

    /**
     * The launcher's side of AppWidgetManager: it applies the views the app gives a widget on its
     * own main thread (on a phone, in its own process), whichever thread the app calls from.
     */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            new Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(appWidgetId, views));
        }

        /** The user accepts the launcher's pin dialog: the widget is placed as one the user adds. */
        @Implementation
        @Override
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent callback) {
            if (!isRequestPinAppWidgetSupported()) {
                return false;
            }
            addWidget(RuntimeEnvironment.getApplication());
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        // Robolectric prints every broadcast's receivers to stderr; the steps' output says what matters.
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8") {
            @Override
            public PrintStream format(String format, Object... args) {
                return format.startsWith("Intent = %s; Matching wrappers") ? this : super.format(format, args);
            }
        });
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        boot();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out("> " + line);
            try {
                step((Map<String, Object>) java(new JSONObject(line), true));
            } catch (Throwable e) {
                out("  step failed: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            settle(null, 20000);
        }
        backend.stop();
    }

    private static void out(String line) {
        System.out.println(line);
        System.out.flush();
    }

    // ---- the device ----

    private void boot() throws Exception {
        AndroidKeyStoreProvider.install();
        // Android installs the content providers (WorkManager's initializer) before the app's start
        // task can use them; the start task waits behind this until they and the network are up.
        CountDownLatch providers = new CountDownLatch(1);
        DraradexApplication.executor.execute(() -> {
            try {
                providers.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        app = RuntimeEnvironment.getApplication();
        // A phone with Play services and a validated network.
        AppTestBase.phone(app);
        app.getContentResolver().acquireContentProviderClient("com.draradex.app.androidx-startup").close();
        backend = BackendStandIn.start();
        backend.pointApp(app);
        providers.countDown();
        out("booted " + app.getClass().getSimpleName() + ", backend stand-in at " + backend.baseUrl());
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(null, 20000);
    }

    private Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    private DartExecutor.DartSide dart() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() instanceof MainActivity) {
                return ((MainActivity) screen.get()).getFlutterEngine().getDartExecutor().getDartSide();
            }
        }
        throw new IllegalStateException("MainActivity is not running");
    }

    /** What the system does with an activity intent: a new screen, or onNewIntent for the running single-top MainActivity. */
    private void launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null && app.getPackageManager().resolveActivity(intent, 0) != null) {
            component = new ComponentName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                out("  system screen opened: " + describe(intent));
            }
            return;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        out("  activity " + type.getSimpleName() + " <- " + describe(intent));
        for (ActivityController<? extends Activity> screen : screens) {
            if (type == MainActivity.class && screen.get() instanceof MainActivity) {
                if (screen != screens.get(screens.size() - 1)) {
                    screens.get(screens.size() - 1).pause();
                    screens.remove(screen);
                    screens.add(screen);
                    screen.newIntent(intent).resume();
                } else {
                    screen.newIntent(intent);
                }
                return;
            }
        }
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause();
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** The system's part after anything happened: started and finished activities, dialogs, and what changed. */
    private void system() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            launch(intent);
        }
        while (top() != null && top().isFinishing()) {
            ActivityController<? extends Activity> gone = screens.remove(screens.size() - 1);
            gone.pause().stop().destroy();
            out("  activity " + gone.get().getClass().getSimpleName() + " finished");
            // A permission dialog goes with the screen that asked.
            dialog = null;
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).resume();
            }
        }
        if (ShadowNotificationListenerService.getRebindRequestCount() > rebinds) {
            rebinds = ShadowNotificationListenerService.getRebindRequestCount();
            out("  listener rebind requested");
            // The system binds the listener again where it has access.
            if (listener == null && listenerAccess()) {
                bindListener();
            }
        }
        ShadowActivity.PermissionsRequest request = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != asked) {
            asked = request;
            // Android opens one permission request at a time: a request made while a dialog is
            // open gets no dialog, the activity answers it at once with empty (cancelled) results.
            if (dialog == null) {
                dialog = request;
                out("  permission dialog: " + Arrays.toString(request.requestedPermissions) + " (request " + request.requestCode + ")");
            }
        }
        Map<String, String> now = new LinkedHashMap<>();
        for (StatusBarNotification active : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            now.put("notification " + active.getTag() + "/" + active.getId(), notification(active.getNotification()));
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            now.put("alarm " + alarm(alarm), "set");
        }
        if (WorkManager.isInitialized()) {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfos(WorkQuery.Builder
                    .fromStates(Arrays.asList(WorkInfo.State.values())).build()).get()) {
                now.put("work " + work(info), info.getState().toString());
            }
        }
        for (Map.Entry<String, String> entry : now.entrySet()) {
            if (!entry.getValue().equals(seen.get(entry.getKey()))) {
                out("  " + entry.getKey() + ": " + entry.getValue());
            }
        }
        for (String key : seen.keySet()) {
            if (!now.containsKey(key) && !key.startsWith("work ")) {
                out("  " + key + ": " + (key.startsWith("alarm") ? "gone" : "removed"));
            }
        }
        seen.clear();
        seen.putAll(now);
    }

    /**
     * Runs the main looper, the app's single-thread executors and the system's part until done
     * holds (then a little longer), or, without done, until nothing has changed for a while.
     */
    private void settle(BooleanSupplier done, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        String last = null;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline && quiet < 4) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ExecutorService executor : new ExecutorService[]{DraradexApplication.executor, MainActivity.backgroundExecutor,
                    DayWidgetHub.executor, DayWidgetHub.secondaryExecutor, LocalReminderReceiver.executor,
                    LocalReminderActionReceiver.executor, ServerPushPlugin.executor}) {
                Future<?> flushed = executor.submit(() -> { });
                while (!flushed.isDone() && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(5);
                }
            }
            system();
            String state = seen + "|" + backend.received().size() + "|" + shadowOf(Looper.getMainLooper()).isIdle();
            boolean waiting = done != null && !done.getAsBoolean() || seen.containsValue("RUNNING");
            quiet = !waiting && state.equals(last) ? quiet + 1 : 0;
            last = state;
            Thread.sleep(40);
        }
    }

    // ---- the steps ----

    private static final List<String> KINDS = Arrays.asList("call", "listen", "cancel", "handle", "notify", "push", "token",
            "intent", "broadcast", "tap", "run", "wait", "show", "png", "type", "press", "permission", "grant", "revoke", "install", "widget", "backend",
            "back", "restart");

    private void step(Map<String, Object> step) throws Exception {
        String kind = KINDS.stream().filter(step::containsKey).findFirst().orElse("");
        Object value = step.get(kind);
        Map<String, Object> spec = value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
        Object result = null;
        switch (kind) {
            case "call":
                call((String) value, (String) step.get("method"), step.get("args"), (String) step.get("as"));
                return;
            case "listen":
                dart().listen((String) value, step.get("args"), new EventChannel.EventSink() {
                    @Override
                    public void success(Object event) {
                        out("  event " + value + ": " + show(event));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        out("  event error " + value + ": " + code + " " + message);
                    }

                    @Override
                    public void endOfStream() {
                        out("  event end " + value);
                    }
                });
                return;
            case "cancel":
                dart().cancel((String) value, step.get("args"));
                return;
            case "handle":
                dart().setMethodCallHandler((String) value, (call, reply) -> {
                    out("  dart <- " + value + " " + call.method + " " + show(call.arguments));
                    reply.success(step.get("reply"));
                });
                return;
            case "notify":
                notify(spec);
                return;
            case "push":
            case "token":
                push(spec, "token".equals(kind));
                return;
            case "intent":
                launch(intent(spec, MainActivity.class));
                return;
            case "broadcast":
                app.sendBroadcast(intent(spec, null));
                return;
            case "tap":
                tap(spec);
                return;
            case "run":
                run((String) value, step.get("advance"));
                return;
            case "wait":
                long until = System.currentTimeMillis() + ((Number) value).longValue();
                settle(() -> System.currentTimeMillis() >= until, 600000);
                return;
            case "show":
                look((String) value);
                return;
            case "png":
                png((String) value, "widget".equals(step.get("of")) ? widgetView(widgetId()) : null);
                return;
            case "type":
                EditText field = field((String) spec.get("field"));
                field.requestFocus();
                field.setText((String) spec.get("text"));
                return;
            case "press":
                if (!click(roots(), (String) value)) {
                    out("  nothing to press shows " + value);
                }
                return;
            case "permission":
                answer("grant".equals(value));
                return;
            case "grant":
                grant((String) value);
                return;
            case "revoke":
                revoke((String) value);
                return;
            case "back":
                // A back press with no Dart route left to pop (or on a native screen) finishes the screen.
                if (top() == null) {
                    out("  no screen");
                } else {
                    top().finish();
                }
                return;
            case "restart":
                restart();
                return;
            case "install":
                PackageInfo info = new PackageInfo();
                info.packageName = (String) value;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = info.packageName;
                info.applicationInfo.nonLocalizedLabel = (String) step.get("label");
                shadowOf(app.getPackageManager()).installPackage(info);
                return;
            case "widget":
                result = addWidget(app);
                break;
            case "backend":
                result = backend((String) value, (List<Object>) step.get("args"));
                if ("received".equals(value) && !step.containsKey("args")) {
                    return;
                }
                break;
            default:
                out("  unknown step");
                return;
        }
        out("  = " + show(result));
        if (step.containsKey("as")) {
            vars.put((String) step.get("as"), result);
        }
    }

    /** A method call as Dart makes it; the reply is printed when it comes (during this step or a later one). */
    private void call(String channel, String method, Object args, String as) throws Exception {
        boolean[] done = new boolean[1];
        dart().invokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                done[0] = true;
                if (as != null) {
                    vars.put(as, result);
                }
                out("  reply " + method + ": " + show(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                done[0] = true;
                out("  error " + method + ": " + code + (message == null ? "" : " " + message));
            }

            @Override
            public void notImplemented() {
                done[0] = true;
                out("  error " + method + ": not implemented");
            }
        });
        settle(() -> done[0] || dialog != null, 20000);
        if (!done[0]) {
            out("  (no reply yet)");
        }
    }

    /** The user's answer to the open permission dialog. */
    private void answer(boolean grant) {
        if (dialog == null) {
            out("  no permission dialog");
            return;
        }
        int[] results = new int[dialog.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(dialog.requestedPermissions);
        } else {
            Arrays.fill(results, -1);
        }
        // As Android does: the answer comes back through the activity's result dispatch, which
        // also ends the open request, so that the activity can ask again.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", dialog.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", dialog.requestCode, Activity.RESULT_OK, answer);
        dialog = null;
    }

    private void grant(String what) throws Exception {
        if ("listener".equals(what)) {
            // The user turns on notification access; the system then binds the listener.
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(listenerComponent(), true);
            if (listener == null) {
                bindListener();
            }
        } else if ("exact_alarms".equals(what)) {
            ShadowAlarmManager.setCanScheduleExactAlarms(true);
        } else {
            shadowOf(app).grantPermissions(what.contains(".") ? what : "android.permission." + what);
        }
    }

    /** The user withdraws notification access: the system takes it away and unbinds the listener. */
    private void revoke(String what) {
        if (!"listener".equals(what)) {
            out("  only notification access (\"listener\") can be revoked");
            return;
        }
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(listenerComponent(), false);
        if (listener != null) {
            listener.onListenerDisconnected();
            listener.onDestroy();
            listener = null;
        }
    }

    private ComponentName listenerComponent() {
        return new ComponentName(app, DraradexNotificationListenerService.class);
    }

    private boolean listenerAccess() {
        return app.getSystemService(NotificationManager.class).isNotificationListenerAccessGranted(listenerComponent());
    }

    /** The system binds the app's notification listener. */
    private void bindListener() {
        listener = Robolectric.setupService(DraradexNotificationListenerService.class);
        listener.onListenerConnected();
    }

    /**
     * Android ends the app's process: its activities, its main thread's queued messages and all it
     * held in memory are gone (AppTestBase.dropMemory, WorkManager and androidx.startup); files,
     * preferences, databases, alarms, queued work, notifications, packages and permissions stay.
     * A new process then starts as at a cold start: the content providers (WorkManager's
     * initializer) are installed, then DraradexApplication.onCreate runs, and the system binds the
     * notification listener again where it has access. No screen shows until a step opens one.
     */
    private void restart() throws Exception {
        screens.clear();
        dialog = null;
        listener = null;
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        AppTestBase.dropMemory();
        WorkManagerImpl.setDelegate(null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(AppInitializer.class, "sInstance", null);
        out("  process ended");
        Robolectric.buildContentProvider(InitializationProvider.class).create("com.draradex.app.androidx-startup");
        app.onCreate();
        out("  process started: " + app.getClass().getSimpleName() + ".onCreate");
        if (listenerAccess()) {
            bindListener();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Another app's notification, as the system hands it to the bound listener (on its main thread). */
    private void notify(Map<String, Object> spec) {
        if (listener == null) {
            out("  not delivered: the app has no notification access ({\"grant\":\"listener\"})");
            return;
        }
        String pkg = (String) spec.get("package");
        Notification notification = new Notification.Builder(app, "default").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle((CharSequence) spec.get("title")).setContentText((CharSequence) spec.get("text")).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, ++posted, null, 10000 + posted, 0, notification,
                UserHandle.getUserHandleForUid(0), null, System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(() -> listener.onNotificationPosted(sbn));
    }

    /** A push message or a new token, handed to the messaging service as FCM (its background thread) or HMS does. */
    private void push(Map<String, Object> spec, boolean newToken) throws Exception {
        Map<String, String> data = new HashMap<>();
        if (spec.get("data") instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) spec.get("data")).entrySet()) {
                data.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String token = newToken ? (String) spec.get("token") : null;
        boolean deleted = Boolean.TRUE.equals(spec.get("deleted"));
        Runnable delivery;
        if ("hms".equals(spec.get("provider"))) {
            DraradexHuaweiMessagingService service = Robolectric.buildService(DraradexHuaweiMessagingService.class).create().get();
            delivery = token != null ? () -> service.onNewToken(token) : deleted ? service::onDeletedMessages
                    : () -> service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(data));
        } else {
            DraradexMessagingService service = Robolectric.buildService(DraradexMessagingService.class).create().get();
            com.google.firebase.messaging.RemoteMessage message = spec.containsKey("title") || spec.containsKey("body")
                    ? new com.google.firebase.messaging.RemoteMessage(data, new com.google.firebase.messaging.RemoteMessage
                    .Notification((String) spec.get("title"), (String) spec.get("body")))
                    : new com.google.firebase.messaging.RemoteMessage(data);
            delivery = token != null ? () -> service.onNewToken(token) : deleted ? service::onDeletedMessages
                    : () -> service.onMessageReceived(message);
        }
        Thread thread = new Thread(delivery, "messaging-service");
        thread.start();
        settle(() -> !thread.isAlive(), 20000);
    }

    /** An intent from {action, data, component (".Class" or a full name), extras ("key:long" for a long)}. */
    private Intent intent(Map<String, Object> spec, Class<?> defaultComponent) {
        Intent intent = new Intent((String) spec.get("action"));
        if (spec.get("data") != null) {
            intent.setData(Uri.parse((String) spec.get("data")));
        }
        String component = (String) spec.get("component");
        if (component != null) {
            intent.setClassName(app, component.startsWith(".") ? app.getPackageName() + component : component);
        } else if (defaultComponent != null) {
            intent.setClass(app, defaultComponent);
        }
        if (spec.get("extras") instanceof Map) {
            for (Map.Entry<?, ?> extra : ((Map<?, ?>) spec.get("extras")).entrySet()) {
                String[] key = ((String) extra.getKey()).split(":");
                Object value = extra.getValue();
                if (key.length > 1 && key[1].equals("long")) {
                    intent.putExtra(key[0], ((Number) value).longValue());
                } else if (value instanceof Integer) {
                    intent.putExtra(key[0], (int) (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key[0], (long) (Long) value);
                } else if (value instanceof Number) {
                    intent.putExtra(key[0], ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    intent.putExtra(key[0], (boolean) (Boolean) value);
                } else {
                    intent.putExtra(key[0], value == null ? null : String.valueOf(value));
                }
            }
        }
        return intent;
    }

    /** A tap on a posted notification (its content, or the action button of that title) or on the widget. */
    private void tap(Map<String, Object> spec) throws Exception {
        if (spec.containsKey("widget")) {
            tapWidget((String) spec.get("widget"));
            return;
        }
        String wanted = (String) spec.get("notification");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification active : manager.getActiveNotifications()) {
            Notification notification = active.getNotification();
            if (!notification(notification).contains(wanted)) {
                continue;
            }
            if (spec.containsKey("action")) {
                for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                    if (spec.get("action").equals(String.valueOf(action.title))) {
                        send(action.actionIntent);
                        return;
                    }
                }
                out("  no action " + spec.get("action"));
                return;
            }
            send(notification.contentIntent);
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(active.getTag(), active.getId());
            }
            return;
        }
        out("  no notification shows " + wanted);
    }

    /**
     * What the system does with a tapped PendingIntent: it delivers a copy of the intent, so that
     * the app updating the PendingIntent (FLAG_UPDATE_CURRENT) while it handles the tap leaves
     * the delivered intent as it was.
     */
    private void send(PendingIntent pending) {
        ShadowPendingIntent shadow = shadowOf(pending);
        Intent intent = new Intent(shadow.getSavedIntent());
        // The app's notifications and widget start activities or send broadcasts.
        if (shadow.isActivity()) {
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            app.sendBroadcast(intent);
        }
    }

    /** Alarms that have come due (advance: wait for the next one first), work WorkManager has to run, or both ("due"). */
    private void run(String what, Object advance) throws Exception {
        AlarmManager manager = app.getSystemService(AlarmManager.class);
        if (advance instanceof Number) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(((Number) advance).longValue()));
        } else if (Boolean.TRUE.equals(advance) && !alarms().isEmpty()) {
            ShadowAlarmManager.ScheduledAlarm next = alarms().get(0);
            long wait = next.getTriggerAtMs() - now(next.getType());
            if (next.getType() == AlarmManager.RTC || next.getType() == AlarmManager.RTC_WAKEUP) {
                // The wall clock is the machine's: wait for it (at most ten minutes).
                out("  waiting " + Math.max(0, wait) / 1000 + " s for " + alarm(next));
                long until = next.getTriggerAtMs();
                settle(() -> System.currentTimeMillis() >= until, Math.min(Math.max(0, wait), 600000));
            } else if (wait > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            }
        }
        if (!"work".equals(what)) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
                if (alarm.getTriggerAtMs() <= now(alarm.getType())) {
                    out("  alarm fires: " + alarm(alarm));
                    shadowOf(manager).fireAlarm(alarm);
                    settle(null, 20000);
                }
            }
        }
        if (!"alarms".equals(what)) {
            settle(null, 60000);
        }
    }

    private static long now(int alarmType) {
        return alarmType == AlarmManager.RTC || alarmType == AlarmManager.RTC_WAKEUP ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms());
        alarms.sort((a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        return alarms;
    }

    private static String alarm(ShadowAlarmManager.ScheduledAlarm alarm) {
        boolean wall = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
        String at = wall ? Instant.ofEpochMilli(alarm.getTriggerAtMs()).toString() : "elapsed " + alarm.getTriggerAtMs() + " ms";
        String target = alarm.operation != null ? describe(shadowOf(alarm.operation).getSavedIntent()) : "listener " + alarm.getTag();
        return at + " -> " + target;
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent.getComponent() != null) {
            text.append(intent.getComponent().getShortClassName()).append(' ');
        }
        text.append(intent.getAction() == null ? "" : intent.getAction());
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getExtras() != null) {
            Map<String, Object> extras = new TreeMap<>();
            for (String key : intent.getExtras().keySet()) {
                extras.put(key, intent.getExtras().get(key));
            }
            text.append(' ').append(show(extras));
        }
        return text.toString().trim();
    }

    private static String work(WorkInfo info) {
        List<String> tags = new ArrayList<>();
        for (String tag : info.getTags()) {
            tags.add(tag.contains(".") ? tag.substring(tag.lastIndexOf('.') + 1) : tag);
        }
        tags.sort(null);
        return String.join(" ", tags) + " " + info.getId().toString().substring(0, 8);
    }

    private static String notification(Notification notification) {
        StringBuilder text = new StringBuilder(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                .append(" | ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
            text.append(" [").append(action.title).append(']');
        }
        return text.toString();
    }

    // ---- what the user sees ----

    private void look(String what) throws Exception {
        if ("notifications".equals(what)) {
            for (StatusBarNotification active : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
                out("  notification " + active.getTag() + "/" + active.getId() + ": " + notification(active.getNotification()));
            }
        } else if ("widget".equals(what)) {
            for (int id : AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, DayWidgetProvider.class))) {
                out("  widget " + id + ":");
                List<Row> rows = rows(id);
                texts(widgetView(id), "    ");
                for (int i = 0; i < rows.size(); i++) {
                    List<String> cells = new ArrayList<>();
                    for (View cell : visible(rows.get(i).view())) {
                        if (cell instanceof TextView && ((TextView) cell).getText().length() > 0) {
                            cells.add(((TextView) cell).getText().toString());
                        }
                    }
                    out("    row " + i + ": " + String.join(" | ", cells));
                }
            }
        } else if ("alarms".equals(what)) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
                out("  alarm " + alarm(alarm));
            }
        } else {
            out("  screen " + (top() == null ? "none" : top().getClass().getSimpleName()) + ":");
            for (View root : roots()) {
                texts(root, "    ");
            }
        }
    }

    /** The views of the current screen: the top activity, and a dialog it shows. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            roots.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        return roots;
    }

    /** The user puts the day widget on the home screen: the launcher binds an id, the system enables and updates the provider. */
    private static int addWidget(Application app) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, DayWidgetProvider.class);
        int[] ids = manager.getAppWidgetIds(provider);
        int id = ids.length == 0 ? 1 : ids[ids.length - 1] + 1;
        shadowOf(manager).bindAppWidgetId(id, provider);
        if (ids.length == 0) {
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        }
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        return id;
    }

    /** The last widget added. */
    private int widgetId() {
        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, DayWidgetProvider.class));
        return ids[ids.length - 1];
    }

    private View widgetView(int id) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    /** The visible views in drawing order. */
    private static List<View> visible(View root) {
        List<View> views = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return views;
        }
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(visible(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    private static void texts(View root, String indent) {
        for (View view : visible(root)) {
            if (view instanceof EditText) {
                EditText field = (EditText) view;
                out(indent + "[field " + (field.getHint() == null ? "" : "\"" + field.getHint() + "\" ") + "= " + field.getText() + "]"
                        + (field.getError() == null ? "" : " error: " + field.getError()));
            } else if (view instanceof CompoundButton) {
                out(indent + "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText());
            } else if (view instanceof Button) {
                out(indent + "[" + ((Button) view).getText() + "]");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out(indent + ((TextView) view).getText());
            }
        }
    }

    /** A row of a widget's list: its views as applied, the RemoteViews it came from, and the list's click template. */
    private record Row(View view, RemoteViews views, PendingIntent template) {
    }

    /**
     * The widget's list rows as a launcher gets them: it binds the app's RemoteViewsService with the
     * adapter intent of the RemoteViews the app last gave the widget, and hides the empty view.
     */
    private List<Row> rows(int widgetId) throws Exception {
        List<Row> rows = new ArrayList<>();
        Object info = ((Map<?, ?>) field(shadowOf(AppWidgetManager.getInstance(app)), "widgetInfos")).get(widgetId);
        for (Object action : actions((RemoteViews) field(info, "lastRemoteViews"))) {
            if (!action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                continue;
            }
            Intent intent = (Intent) field(action, "mIntent");
            AdapterView<?> list = widgetView(widgetId).findViewById((Integer) field(action, "mViewId"));
            RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(Class.forName(intent.getComponent()
                    .getClassName()).asSubclass(RemoteViewsService.class), intent).create().get().onGetViewFactory(intent);
            factory.onCreate();
            factory.onDataSetChanged();
            for (int i = 0; i < factory.getCount(); i++) {
                RemoteViews row = factory.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                rows.add(new Row(row.apply(app, new FrameLayout(app)), row, (PendingIntent) list.getTag()));
            }
            if (factory.getCount() > 0 && list.getEmptyView() != null) {
                list.getEmptyView().setVisibility(View.GONE);
            }
        }
        return rows;
    }

    /** The actions of RemoteViews, with those of the RemoteViews added into it. */
    private static List<Object> actions(RemoteViews views) throws Exception {
        List<Object> actions = new ArrayList<>();
        for (Object action : (List<?>) field(views, "mActions")) {
            actions.add(action);
            if (action.getClass().getSimpleName().equals("ViewGroupActionAdd")) {
                actions.addAll(actions((RemoteViews) field(action, "mNestedViews")));
            }
        }
        return actions;
    }

    private static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(target);
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    private void png(String file, View view) throws Exception {
        if (view == null) {
            view = top().getWindow().getDecorView();
        }
        if (view.getWidth() == 0) {
            int width = app.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out("  saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** The text field with this hint, or the first one after the label of that text. */
    private EditText field(String name) {
        boolean afterLabel = false;
        for (View root : roots()) {
            for (View view : visible(root)) {
                if (view instanceof EditText && (afterLabel || name.equals(String.valueOf(((EditText) view).getHint())))) {
                    return (EditText) view;
                }
                afterLabel |= view instanceof TextView && name.equals(((TextView) view).getText().toString());
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }

    private boolean shows(View view, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return view instanceof TextView && !(view instanceof EditText) && name.equals(((TextView) view).getText().toString())
                || name.equals(String.valueOf(view.getContentDescription())) || id != 0 && view.getId() == id;
    }

    /** Clicks the clickable view showing this text (or with this resource id name), as a finger does. */
    private boolean click(List<View> roots, String name) {
        View target = clickable(roots, name);
        return target != null && target.performClick();
    }

    /** The clickable view showing this text (or with this resource id name, or holding such a view), or null. */
    private View clickable(List<View> roots, String name) {
        for (View root : roots) {
            for (View view : visible(root)) {
                for (View target = view; shows(view, name) && target != null; target = (View) target.getParent()) {
                    if (target.isClickable()) {
                        return target;
                    }
                }
            }
        }
        return null;
    }

    /** A tap on the widget: on one of its views, or on a row of its list (the row's fill-in sent with the list's template). */
    private void tapWidget(String name) throws Exception {
        View tapped = clickable(Arrays.asList(widgetView(widgetId())), name);
        if (tapped != null) {
            // The launcher finds the view's PendingIntent where RemoteViews keeps it, in its tag.
            send((PendingIntent) tapped.getTag(com.android.internal.R.id.pending_intent_tag));
            return;
        }
        for (Row row : rows(widgetId())) {
            for (Object action : actions(row.views())) {
                View target = action.getClass().getSimpleName().equals("SetOnClickResponse")
                        ? row.view().findViewById((Integer) field(action, "mViewId")) : null;
                if (target != null && visible(target).stream().anyMatch(view -> shows(view, name))) {
                    Intent fillIn = ((RemoteViews.RemoteResponse) field(action, "mResponse")).getLaunchOptions(target).first;
                    row.template().send(app, 0, fillIn);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("nothing on the widget shows " + name);
    }

    // ---- the backend stand-in ----

    /** A method of the stand-in ("queueNotification", "dayWidget.add", ...) with JSON arguments; "received" without arguments prints the new requests. */
    private Object backend(String name, List<Object> args) throws Exception {
        if ("received".equals(name) && args == null) {
            List<BackendStandIn.Request> requests = backend.received();
            for (BackendStandIn.Request request : requests.subList(Math.min(received, requests.size()), requests.size())) {
                String text = request.text.length() > 300 ? request.text.substring(0, 300) + "…" : request.text;
                out("  " + request + (request.query == null ? "" : " ?" + request.query) + (text.isEmpty() ? "" : " " + text));
            }
            received = requests.size();
            return null;
        }
        args = args == null ? new ArrayList<>() : args;
        Object target = backend;
        String[] path = name.split("\\.");
        for (int i = 0; i < path.length - 1; i++) {
            target = target.getClass().getField(path[i]).get(target);
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(path[path.length - 1]) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                }
                Object result = method.invoke(target, values);
                if (result instanceof List) {
                    List<Object> shown = new ArrayList<>();
                    for (Object item : (List<?>) result) {
                        shown.add(item instanceof BackendStandIn.Request ? item.toString() + " " + ((BackendStandIn.Request) item).text : java(item, false));
                    }
                    return shown;
                }
                return java(result, false);
            }
        }
        throw new IllegalArgumentException("no backend method " + name + " of " + args.size() + " arguments");
    }

    private static Object convert(Object value, Class<?> type) throws Exception {
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == String.class) {
            return value == null ? null : String.valueOf(value);
        } else if (type == JSONObject.class) {
            return new JSONObject((Map<?, ?>) value);
        } else if (type == JSONArray.class) {
            return new JSONArray((List<?>) value);
        }
        return value;
    }

    // ---- values ----

    /**
     * JSON as the Dart codec hands it over (maps, lists, strings, Integer or Long, Double, Boolean,
     * null). With vars, "$name" (a saved result, "$name.key" inside it), "$today", "$now", "$now+MS"
     * and "$iso+MS" (an ISO instant) become their values, and "${...}" in a longer string their text.
     */
    private Object java(Object json, boolean resolve) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (java.util.Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, java(((JSONObject) json).get(key), resolve));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(java(((JSONArray) json).get(i), resolve));
            }
            return list;
        } else if (resolve && json instanceof String && ((String) json).matches("\\$[\\w.+-]+")) {
            return variable(((String) json).substring(1));
        } else if (resolve && json instanceof String) {
            Matcher matcher = VAR.matcher((String) json);
            StringBuffer text = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(text, Matcher.quoteReplacement(String.valueOf(variable(matcher.group(1)))));
            }
            return matcher.appendTail(text).toString();
        }
        return json == JSONObject.NULL ? null : json;
    }

    private Object variable(String name) {
        String[] offset = name.split("\\+", 2);
        long now = System.currentTimeMillis() + (offset.length > 1 ? Long.parseLong(offset[1]) : 0L);
        if (offset[0].equals("now")) {
            return now;
        } else if (offset[0].equals("iso")) {
            return Instant.ofEpochMilli(now).toString();
        } else if (name.equals("today")) {
            return LocalDate.now(ZoneOffset.UTC).toString();
        }
        String[] path = name.split("\\.");
        if (!vars.containsKey(path[0])) {
            throw new IllegalArgumentException("no value $" + path[0]);
        }
        Object value = vars.get(path[0]);
        for (int i = 1; i < path.length; i++) {
            value = ((Map<?, ?>) value).get(path[i]);
        }
        return value;
    }

    /** A value as JSON-like text, maps with sorted keys. */
    private static String show(Object value) {
        if (value instanceof String || value instanceof CharSequence) {
            return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
        } else if (value instanceof Map) {
            List<String> entries = new ArrayList<>();
            for (Map.Entry<?, ?> entry : new TreeMap<>((Map<?, ?>) value).entrySet()) {
                entries.add(show(String.valueOf(entry.getKey())) + ": " + show(entry.getValue()));
            }
            return "{" + String.join(", ", entries) + "}";
        } else if (value instanceof List || value instanceof Object[]) {
            List<String> items = new ArrayList<>();
            for (Object item : value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value)) {
                items.add(show(item));
            }
            return "[" + String.join(", ", items) + "]";
        }
        return String.valueOf(value);
    }
}
