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
import android.content.pm.PackageInfo;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.draradex.app.AppTestBase;
import com.draradex.app.DraradexApplication;
import com.draradex.app.MainActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.hms.aaid.HmsInstanceId;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Server push as the app runs it: the Dart side's calls on the channel, messages through the real
 * messaging service, the workers through the real WorkManager, HTTP to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerPushTest extends AppTestBase {
    @Test
    @Config(application = DraradexApplication.class)
    public void theNextProcessStartSetsUpFirebaseAndQueuesMaintenance() throws Exception {
        bind(register());
        // What a new process holds: no Firebase app, no session store in memory, no queued work.
        newProcess();

        app.onCreate();
        DraradexApplication.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);

        assertEquals("[DEFAULT]", FirebaseApp.getApps().get(0).name);
        assertEquals("123456789", FirebaseApp.getApps().get(0).options.gcmSenderId);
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
        Map<String, Object> payload = register();

        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), payload.get("token"));
        assertEquals(OWNER, payload.get("owner"));
        assertEquals("fcm", payload.get("provider"));
        assertEquals("granted", payload.get("permission"));
        assertEquals(43, ((String) payload.get("delivery_secret")).length());
    }

    @Test
    public void aNotificationMessageEndsInAShownCardAndAReceipt() throws Exception {
        Map<String, Object> payload = register();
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
        Map<String, Object> payload = register(configuration);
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
        Map<String, Object> payload = register();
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
        Map<String, Object> payload = register();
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
        Map<String, Object> payload = register();
        String binding = bind(payload);
        String id = backend.queueNotification(binding, "Отчёт готов", "Откройте приложение");
        receive(message(id, binding, payload.get("generation").toString()));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("push:" + binding + ":" + id));
        List<Object> events = listen("com.draradex.app/server_push/events");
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
        Map<String, Object> payload = register();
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
        dart.getDartSide().invokeMethod(PUSH, "requestPermission", null, recorder(replies));
        settle();
        assertTrue(replies.isEmpty());
        activity.pause().stop().destroy();
        settle();
        assertEquals(Collections.singletonList("PUSH_CANCELLED"), replies);

        // On the next activity the system's answer reaches the channel through it.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        dart = activity.get().getFlutterEngine().getDartExecutor();
        replies.clear();
        dart.getDartSide().invokeMethod(PUSH, "requestPermission", null, recorder(replies));
        settle();
        assertEquals(4502, shadowOf(activity.get()).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.get().onRequestPermissionsResult(4502, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        settle();
        assertEquals(Collections.singletonList(true), replies);
    }

    // ---- the Dart side's steps ----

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
}
