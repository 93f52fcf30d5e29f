package com.draradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.capture.DayWidgetHub;
import app.capture.LeasedFetcher;
import app.paymentcapture.CaptureListenerHolder;
import app.paymentcapture.CaptureListenerManager;
import app.paymentcapture.PaymentCaptureRegistry;
import app.push.HuaweiPushClient;
import app.push.LocalReminderManager;
import app.push.PushListenerHolder;
import app.push.PushManager;

import backend.BackendStandIn;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The app as its users run it, for the tests that play the Dart side: a phone with Play services,
 * notifications allowed and a validated Wi-Fi network, a WorkManager of its own (as at a process
 * start), the backend stand-in as the app's backend, and MainActivity with its channels open.
 */
public abstract class AppTestBase {
    protected static final String PUSH = "com.draradex.app/server_push/methods";
    protected static final String OWNER = "owner-1";

    protected final String session = UUID.randomUUID().toString();
    protected Application app;
    protected ActivityController<MainActivity> activity;
    protected DartExecutor dart;
    protected BackendStandIn backend;

    @Before
    public void startApp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        phone(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // WorkManager keeps one instance per process; each test's application gets its own, so no
        // unique work of an earlier test (the periodic maintenance under KEEP) is still there.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        backend = BackendStandIn.start();
        backend.pointApp(app);
        // What DraradexApplication.onCreate does first.
        HuaweiPushClient.attach(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        dart = activity.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void stopApp() throws Exception {
        activity.pause().stop().destroy();
        // The push and planner stores and the Firebase app are per process; each test starts anew.
        newProcess();
        backend.stop();
    }

    /** A phone with Play services, a launcher that pins widgets and a validated Wi-Fi network. */
    public static void phone(Application app) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(250000000L);
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** What a new process holds: no queued work, nothing in memory of the one before. */
    protected void newProcess() throws Exception {
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        dropMemory();
    }

    /**
     * What the end of the app's process takes with it: the stores, listeners and caches that the
     * app keeps in static fields, and the Firebase apps. Files, preferences and databases stay.
     */
    public static void dropMemory() {
        PushManager.stateManager = null;
        LocalReminderManager.store = null;
        LocalReminderManager.listener = null;
        PushListenerHolder.listener = null;
        PaymentCaptureRegistry.database = null;
        PaymentCaptureRegistry.controller = null;
        CaptureListenerManager.state = null;
        CaptureListenerHolder.listener = null;
        DayWidgetHub.actionStore = null;
        DayWidgetHub.dayStore = null;
        DayWidgetHub.listener = null;
        DayWidgetHub.quarantined = false;
        DayWidgetHub.listeners.clear();
        DayWidgetHub.changeListeners.clear();
        LeasedFetcher.inFlightRequests.clear();
        for (com.google.firebase.FirebaseApp firebaseApp : com.google.firebase.FirebaseApp.getApps()) {
            firebaseApp.delete();
        }
    }

    // ---- the Dart side's steps ----

    /** A map of the key and value pairs given, as the Dart side's arguments. */
    public static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    protected static Map<String, Object> configuration() {
        Map<String, Object> configuration = new HashMap<>();
        configuration.put("app_id", "1:123456789:android:0a1b2c3d4e5f");
        configuration.put("api_key", "AIzaSyA-stand_in_key_0123456789");
        configuration.put("sender_id", "123456789");
        configuration.put("project_id", "draradex-test");
        return configuration;
    }

    protected Map<String, Object> register() throws Exception {
        return register(configuration());
    }

    /** Configures push, claims the session and registers; returns the registration payload. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> register(Map<String, Object> configuration) throws Exception {
        call("saveConfiguration", configuration);
        Map<String, Object> claim = new HashMap<>();
        claim.put("owner", OWNER);
        claim.put("session", session);
        call("claimSession", claim);
        Map<String, Object> owner = new HashMap<>();
        owner.put("owner", OWNER);
        return (Map<String, Object>) call("registerToken", owner);
    }

    /** Posts the payload to the backend, as Dart does, and hands the binding id back to the app. */
    protected String bind(Map<String, Object> payload) throws Exception {
        String binding = backend.register(payload);
        Map<String, Object> args = new HashMap<>();
        args.put("owner", OWNER);
        args.put("generation", payload.get("generation"));
        args.put("binding_id", binding);
        assertEquals(true, call("mapBinding", args));
        // The token upload and the first recovery and maintenance runs that binding starts.
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:token"));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:recover"));
        awaitRequests("GET", binding + "/pending", 2);
        // The maintenance run goes on to a reminder-schedule sync after its GET; a test's own sync
        // overlapping it may lose its window to the run's, so the runs are awaited to their end.
        awaitNoRunningWork();
        return binding;
    }

    /** A call on the server push channel, which also carries the local reminder methods. */
    protected Object call(String method, Object arguments) throws Exception {
        return call(PUSH, method, arguments);
    }

    /** Calls a channel method as Dart does and waits for the answer; an error fails the test. */
    protected Object call(String channel, String method, Object arguments) throws Exception {
        Object[] reply = invoke(channel, method, arguments);
        if (reply[1] != null) {
            throw new AssertionError(method + ": " + reply[1]);
        }
        return reply[0];
    }

    /** Calls a channel method as Dart does and waits for the answer: {result, error code}. */
    protected Object[] invoke(String channel, String method, Object arguments) throws Exception {
        Object[] reply = new Object[2];
        boolean[] done = new boolean[1];
        dart.getDartSide().invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                done[0] = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[1] = errorCode;
                done[0] = true;
            }

            @Override
            public void notImplemented() {
                reply[1] = "notImplemented";
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(method + " answered", done[0]);
        return reply;
    }

    /** Listens on an event channel as Dart does; its events, and error codes, fill the list. */
    protected List<Object> listen(String channel) {
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        dart.getDartSide().listen(channel, null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add(errorCode);
            }

            @Override
            public void endOfStream() {
            }
        });
        return events;
    }

    // ---- waiting and reading ----

    /** Waits until the work of a unique name has finished and returns the state of the last one. */
    protected WorkInfo.State awaitUnique(String name) throws Exception {
        WorkInfo.State state = null;
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
            boolean finished = !infos.isEmpty();
            for (WorkInfo info : infos) {
                state = info.getState();
                finished &= state.isFinished();
            }
            if (finished) {
                return state;
            }
            Thread.sleep(20);
        }
        return state;
    }

    /** Waits until the backend has had at least count requests of this method and path. */
    protected void awaitRequests(String method, String path, int count) throws Exception {
        for (int i = 0; i < 1000 && backend.received(method, path).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(method + " " + path, backend.received(method, path).size() >= count);
    }

    /** Waits until WorkManager has no work running. */
    protected void awaitNoRunningWork() throws Exception {
        WorkQuery running = WorkQuery.fromStates(WorkInfo.State.RUNNING);
        for (int i = 0; i < 1000 && !WorkManager.getInstance(app).getWorkInfos(running).get().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("work ended", WorkManager.getInstance(app).getWorkInfos(running).get().isEmpty());
    }

    protected void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The app's card for a server notification or reminder id, or null. */
    protected Notification card(String id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification("draradex-server-push:" + id, 1);
    }
}
