package com.draradex.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.push.HuaweiPushClient;
import app.push.LocalReminderManager;
import app.push.PushManager;

import backend.BackendStandIn;

import com.draradex.app.DraradexApplication;
import com.draradex.app.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.hms.aaid.HmsInstanceId;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Server push as the app runs it: the Dart side's calls on the channel, messages through the real
 * messaging service, the workers through the real WorkManager, HTTP to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerPushTest {
    private static final String CHANNEL = "com.draradex.app/server_push/methods";
    private static final String OWNER = "owner-1";

    private final String session = UUID.randomUUID().toString();
    private Application app;
    private ActivityController<MainActivity> activity;
    private DartExecutor dart;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        // Play services present and notifications allowed, as on a phone with the permission given.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(250000000L);
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A validated network, which the push jobs wait for.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // WorkManager keeps one instance per process; each test's application gets its own, as at
        // a process start.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        backend = BackendStandIn.start();
        backend.pointApp(app);
        // Process start (DispatchTask case 4) sets up HMS, which also tells the client its context.
        HuaweiPushClient.INSTANCE.initAgConnect(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        dart = activity.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() throws Exception {
        activity.pause().stop().destroy();
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        backend.stop();
        // The push and planner stores and the Firebase app are per process; each test starts anew.
        PushManager.stateManager = null;
        LocalReminderManager.store = null;
        for (A2.g_2 firebaseApp : A2.g_2.c()) {
            firebaseApp.b();
        }
    }

    @Test
    @Config(application = DraradexApplication.class)
    public void theNextProcessStartSetsUpFirebaseAndQueuesMaintenance() throws Exception {
        bind(register());
        // What a new process holds: no Firebase app, no session store in memory, no queued work.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        PushManager.stateManager = null;
        for (A2.g_2 firebaseApp : A2.g_2.c()) {
            firebaseApp.b();
        }

        app.onCreate();
        DraradexApplication.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);

        assertEquals("[DEFAULT]", A2.g_2.c().get(0).b);
        assertEquals("123456789", A2.g_2.c().get(0).c.gcmSenderId);
        List<WorkInfo> maintenance = WorkManager.getInstance(app).getWorkInfosForUniqueWork("push:maintenance").get();
        assertFalse(maintenance.get(maintenance.size() - 1).getState().isFinished());
    }

    @Test
    public void aSavedConfigurationIsReadBack() throws Exception {
        assertNull(call("resolveProvider", new HashMap<>()));
        assertNull(call("saveConfiguration", configuration()));

        assertEquals("fcm", call("resolveProvider", new HashMap<>()));
    }

    @Test
    public void registrationAnswersWithTheSessionPayload() throws Exception {
        Map<?, ?> payload = register();

        assertEquals(FirebaseMessaging.getInstance().getToken().i(), payload.get("token"));
        assertEquals(OWNER, payload.get("owner"));
        assertEquals("fcm", payload.get("provider"));
        assertEquals("granted", payload.get("permission"));
        assertEquals(43, ((String) payload.get("delivery_secret")).length());
    }

    @Test
    public void aNotificationMessageEndsInAShownCardAndAReceipt() throws Exception {
        Map<?, ?> payload = register();
        String binding = bind(payload);
        String id = backend.queueNotification(binding, "Отчёт готов", "Откройте приложение");

        receive(message(id, binding, payload.get("generation").toString()));

        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:" + binding + ":" + id));
        Notification card = card(id);
        assertEquals("Отчёт готов", card.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Откройте приложение", card.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("displayed", backend.stage(binding, id));
    }

    @Test
    public void withHmsTheRegistrationAndTheMessagesGoThroughHuawei() throws Exception {
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hms);
        Map<String, Object> configuration = configuration();
        configuration.put("huawei_app_id", "104123456");
        Map<?, ?> payload = register(configuration);
        assertEquals("hms", payload.get("provider"));
        assertEquals(HmsInstanceId.getInstance(app).getToken("104123456", "HCM"), payload.get("token"));
        String binding = bind(payload);
        String id = backend.queueNotification(binding, "Отчёт готов", "Откройте приложение");

        Robolectric.buildService(DraradexHuaweiMessagingService.class).create().get()
                .onMessageReceived(new com.huawei.hms.push.RemoteMessage(message(id, binding, payload.get("generation").toString())));

        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:" + binding + ":" + id));
        assertEquals("Отчёт готов", card(id).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNewTokenIsStoredAndUploaded() throws Exception {
        Map<?, ?> payload = register();
        String binding = bind(payload);
        assertEquals(payload.get("token"), backend.token(binding).getString("token"));

        Robolectric.buildService(DraradexMessagingService.class).create().get().onNewToken("fcm-token-after-rotation");
        awaitRequests("PUT", binding + "/token", 2);
        awaitUnique("push:token");

        assertEquals("fcm-token-after-rotation", backend.token(binding).getString("token"));
        assertEquals("android", backend.token(binding).getString("platform"));
    }

    @Test
    public void aMessageForAnotherGenerationIsDropped() throws Exception {
        Map<?, ?> payload = register();
        String binding = bind(payload);
        String id = backend.queueNotification(binding, "Отчёт готов", "Откройте приложение");

        receive(message(id, binding, String.valueOf(((Number) payload.get("generation")).longValue() + 1)));
        receive(message(id, UUID.randomUUID().toString(), payload.get("generation").toString()));
        settle();

        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("push:" + binding + ":" + id).get().isEmpty());
        assertNull(card(id));
        assertEquals("queued", backend.stage(binding, id));
    }

    @Test
    public void aTapOnTheCardIsHandedToDartAndCleared() throws Exception {
        Map<?, ?> payload = register();
        String binding = bind(payload);
        String id = backend.queueNotification(binding, "Отчёт готов", "Откройте приложение");
        receive(message(id, binding, payload.get("generation").toString()));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:" + binding + ":" + id));
        List<Object> events = new ArrayList<>();
        dart.getDartSide().listen("com.draradex.app/server_push/events", null, new EventChannel.EventSink() {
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
        settle();

        activity.newIntent(shadowOf(card(id).contentIntent).getSavedIntent());
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            settle();
        }

        assertEquals(Collections.singletonList(Collections.singletonMap("type", "changed")), events);
        Map<String, Object> owner = new HashMap<>();
        owner.put("owner", OWNER);
        assertEquals(id, call("getPending", owner));
        Map<String, Object> clear = new HashMap<>(owner);
        clear.put("session", session);
        clear.put("request", id);
        call("clearPending", clear);
        assertNull(call("getPending", owner));
    }

    @Test
    public void aRecoveryRunFetchesThePendingIdsAndAcknowledgesThemOnce() throws Exception {
        Map<?, ?> payload = register();
        String binding = bind(payload);
        String id = backend.queueNotification(binding, "Отчёт готов", "Откройте приложение");
        String pending = binding + "/pending";

        // A notice of deleted messages queues a recovery run, which finds the id.
        Robolectric.buildService(DraradexMessagingService.class).create().get().onDeletedMessages();
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:" + binding + ":" + id));
        assertNotNull(card(id));
        assertEquals("displayed", backend.stage(binding, id));

        // The next run has nothing left to acknowledge.
        int runs = backend.received("GET", pending).size();
        Robolectric.buildService(DraradexMessagingService.class).create().get().onDeletedMessages();
        awaitRequests("GET", pending, runs + 1);
        awaitUnique("push:recover");
        assertEquals(1, backend.received("POST", binding + "/notifications/" + id + "/receipt").size());
    }

    @Test
    public void permissionAndSettingsCallsAreAnsweredAndAPendingRequestIsCancelledOnDestroy() throws Exception {
        assertNull(call("requestExactReminders", null));
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(call("openSettings", null));
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // A request still open when the activity goes away is answered with an error.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        List<Object> replies = new ArrayList<>();
        dart.getDartSide().invokeMethod(CHANNEL, "requestPermission", null, recorder(replies));
        settle();
        assertTrue(replies.isEmpty());
        activity.pause().stop().destroy();
        settle();
        assertEquals(Collections.singletonList("PUSH_CANCELLED"), replies);

        // On the next activity the system's answer reaches the channel through it.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        dart = activity.get().getFlutterEngine().getDartExecutor();
        replies.clear();
        dart.getDartSide().invokeMethod(CHANNEL, "requestPermission", null, recorder(replies));
        settle();
        assertEquals(4502, shadowOf(activity.get()).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.get().onRequestPermissionsResult(4502, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        settle();
        assertEquals(Collections.singletonList(true), replies);
    }

    // ---- the Dart side's steps ----

    private static Map<String, Object> configuration() {
        Map<String, Object> configuration = new HashMap<>();
        configuration.put("app_id", "1:123456789:android:0a1b2c3d4e5f");
        configuration.put("api_key", "AIzaSyA-stand_in_key_0123456789");
        configuration.put("sender_id", "123456789");
        configuration.put("project_id", "draradex-test");
        return configuration;
    }

    private Map<?, ?> register() throws Exception {
        return register(configuration());
    }

    /** Configures push, claims the session and registers; returns the registration payload. */
    private Map<?, ?> register(Map<String, Object> configuration) throws Exception {
        call("saveConfiguration", configuration);
        Map<String, Object> claim = new HashMap<>();
        claim.put("owner", OWNER);
        claim.put("session", session);
        call("claimSession", claim);
        Map<String, Object> owner = new HashMap<>();
        owner.put("owner", OWNER);
        return (Map<?, ?>) call("registerToken", owner);
    }

    /** Posts the payload to the backend, as Dart does, and hands the binding id back to the app. */
    private String bind(Map<?, ?> payload) throws Exception {
        String binding = backend.register((Map<String, ?>) payload);
        Map<String, Object> args = new HashMap<>();
        args.put("owner", OWNER);
        args.put("generation", payload.get("generation"));
        args.put("binding_id", binding);
        assertEquals(true, call("mapBinding", args));
        // The token upload and the first recovery and maintenance runs that binding starts.
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:token"));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:recover"));
        awaitRequests("GET", binding + "/pending", 2);
        return binding;
    }

    private static Map<String, String> message(String id, String binding, String generation) {
        Map<String, String> data = new HashMap<>();
        data.put("version", "1");
        data.put("notification_id", id);
        data.put("binding_id", binding);
        data.put("generation", generation);
        return data;
    }

    private void receive(Map<String, String> data) {
        Robolectric.buildService(DraradexMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static MethodChannel.Result recorder(List<Object> replies) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add(errorCode);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        };
    }

    /** Calls a channel method as Dart does and waits for the answer; an error fails the test. */
    private Object call(String method, Object arguments) throws Exception {
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        dart.getDartSide().invokeMethod(CHANNEL, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                done[0] = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                throw new AssertionError(method + ": " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                throw new AssertionError(method + " not implemented");
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(method + " answered", done[0]);
        return reply[0];
    }

    // ---- waiting and reading ----

    /** Waits until the work of a unique name has finished and returns the state of the last one. */
    private WorkInfo.State awaitUnique(String name) throws Exception {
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
    private void awaitRequests(String method, String path, int count) throws Exception {
        for (int i = 0; i < 1000 && backend.received(method, path).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(method + " " + path, backend.received(method, path).size() >= count);
    }

    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The server card of a notification id, or null. */
    private Notification card(String id) {
        for (StatusBarNotification active : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (("draradex-server-push:" + id).equals(active.getTag()) && active.getId() == 1) {
                return active.getNotification();
            }
        }
        return null;
    }
}
