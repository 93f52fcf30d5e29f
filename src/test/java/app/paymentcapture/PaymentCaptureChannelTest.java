package app.paymentcapture;

import static com.draradex.app.AppTestBase.args;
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
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.draradex.app.AppTestBase;
import com.draradex.app.MainActivity;
import com.draradex.app.paymentcapture.DraradexNotificationListenerService;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

/** The payment capture channel as the Dart side calls it, on the channel MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentCaptureChannelTest {
    private static final String METHODS = "com.draradex.app/payment_capture/methods";
    private static final String EVENTS = "com.draradex.app/payment_capture/events";
    private static final String OWNER = "owner-1";
    private static final String BANK = "ru.example.bank";
    private static final String DRAFT = "{\"operation_kind\":\"expense\",\"target_category_id\":\"c1\"}";

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartExecutor.DartSide dart;
    private PaymentCaptureDatabase db;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        app.getContentResolver().acquireContentProviderClient("com.draradex.app.androidx-startup").close();
        AppTestBase.dropMemory();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        db = PaymentCaptureRegistry.INSTANCE.getDatabase(app);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        // The listener service's maintenance run ends inside the test that started it.
        PaymentCaptureListenerTest.drain();
    }

    /** A reply from the platform: the value, or the error code. */
    private static final class Reply implements MethodChannel.Result {
        boolean done;
        Object value;
        String error;

        @Override
        public void success(Object result) {
            done = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            done = true;
            error = errorCode;
        }

        @Override
        public void notImplemented() {
            done = true;
            error = "notImplemented";
        }
    }

    /** Sends a call and runs the main looper until the reply arrives. */
    private Reply send(String method, Map<String, Object> arguments) throws Exception {
        Reply reply = new Reply();
        dart.invokeMethod(METHODS, method, arguments, reply);
        for (int i = 0; i < 1000 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.done) {
                Thread.sleep(5);
            }
        }
        assertTrue(method + " got no reply", reply.done);
        return reply;
    }

    private Object call(String method, Object... pairs) throws Exception {
        Reply reply = send(method, args(pairs));
        assertNull(method + " failed", reply.error);
        return reply.value;
    }

    private String error(String method, Object... pairs) throws Exception {
        return send(method, args(pairs)).error;
    }

    private void bindAndEnable() throws Exception {
        call("bindAuthenticatedUser", "userId", OWNER);
        call("setCaptureEnabled", "ownerUserId", OWNER, "enabled", true);
    }

    private String insertCapture(String id) {
        long now = System.currentTimeMillis();
        db.getWritableDatabase().insertOrThrow("payment_captures", null, PaymentCaptureDatabase.captureValues(new PaymentCapture(id, OWNER, BANK, "Bank", "n1:" + id, "hash-" + id, now, now, "1234.56", "RUB", "PYATEROCHKA", null, "1234", "Покупка 1 234,56 ₽", ParseStatus.PARSED, LifecycleStatus.PENDING, null, now, now, null, null, false)));
        return id;
    }

    private Map<?, ?> capture(String id) throws Exception {
        return (Map<?, ?>) call("getCapture", "captureId", id);
    }

    private Map<String, Object> intent(String stage) {
        return args("draftJson", DRAFT, "idempotencyKey", "k1", "confirmationFingerprint", "f1", "reconciliation", false, "stage", stage, "rememberMerchantCategory", true, "verifiedExpenseCategoryId", "c1");
    }

    @Test
    public void featureStateIsReadAndSetForTheSignedInOwner() throws Exception {
        assertEquals(true, call("isSupported"));
        assertEquals(false, call("getCaptureEnabled"));
        assertEquals("not_authenticated", error("setCaptureEnabled", "ownerUserId", OWNER, "enabled", true));
        call("bindAuthenticatedUser", "userId", OWNER);
        assertEquals("invalid_arguments", error("setCaptureEnabled", "ownerUserId", OWNER, "enabled", "yes"));

        assertNull(call("setCaptureEnabled", "ownerUserId", OWNER, "enabled", true));

        assertEquals(true, call("getCaptureEnabled"));
    }

    @Test
    public void unbindingEndsTheOwnerSession() throws Exception {
        assertEquals("invalid_arguments", error("bindAuthenticatedUser"));
        assertNull(call("bindAuthenticatedUser", "userId", OWNER));
        assertEquals(new ArrayList<>(), call("listCaptures"));

        assertNull(call("unbindAuthenticatedUser"));

        assertEquals("not_authenticated", error("listCaptures"));
        assertNull(PaymentCaptureRegistry.INSTANCE.getController(app).currentOwnerUserId());
    }

    @Test
    public void notificationPermissionIsAnsweredFromTheActivityResult() throws Exception {
        assertEquals(false, call("hasPostNotificationsPermission"));
        Reply pending = new Reply();
        dart.invokeMethod(METHODS, "requestPostNotificationsPermission", null, pending);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pending.done);
        assertEquals("busy", error("requestPostNotificationsPermission"));

        activity.onRequestPermissionsResult(8421, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, pending.value);
    }

    @Test
    public void listenerAccessOpensSettingsAndReportsTheBinding() throws Exception {
        assertNull(call("openNotificationAccessSettings"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS", settings.getAction());
        assertEquals(false, call("hasNotificationAccess"));

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(new ComponentName(app, DraradexNotificationListenerService.class), true);
        assertEquals(true, call("hasNotificationAccess"));
        assertEquals(false, call("isListenerConnected"));
        Robolectric.setupService(DraradexNotificationListenerService.class).onListenerConnected();

        assertEquals(true, call("isListenerConnected"));
    }

    @Test
    public void discoveryWindowIsCappedAndStoppingDropsDiscoveredSources() throws Exception {
        call("bindAuthenticatedUser", "userId", OWNER);
        assertEquals("invalid_state", error("startSourceDiscovery", "ownerUserId", OWNER));
        call("setCaptureEnabled", "ownerUserId", OWNER, "enabled", true);
        assertEquals("invalid_arguments", error("startSourceDiscovery", "ownerUserId", OWNER, "durationSeconds", 0));

        long before = System.currentTimeMillis();
        assertNull(call("startSourceDiscovery", "ownerUserId", OWNER, "durationSeconds", 1200));
        long expires = PaymentCaptureRegistry.INSTANCE.getController(app).preferences.getLong("discovery_expires_at_ms", 0L);
        assertTrue(expires >= before + 900_000L && expires <= System.currentTimeMillis() + 900_000L);
        db.upsertCaptureSource(new CaptureSource(OWNER, BANK, "Bank", false, false, false, null, null, before, expires), false);
        assertEquals(2, ((List<?>) call("listSources")).size());

        assertNull(call("stopSourceDiscovery", "ownerUserId", OWNER));

        assertEquals(Arrays.asList("ru.nspk.mirpay"), packages(call("listSources")));
        assertEquals(0L, PaymentCaptureRegistry.INSTANCE.getController(app).preferences.getLong("discovery_expires_at_ms", 0L));
    }

    private static List<Object> packages(Object sources) {
        List<Object> names = new ArrayList<>();
        for (Object source : (List<?>) sources) {
            names.add(((Map<?, ?>) source).get("packageName"));
        }
        return names;
    }

    @Test
    public void sourcesAreEnabledAndGetADefaultAccount() throws Exception {
        bindAndEnable();
        assertEquals(Arrays.asList("ru.nspk.mirpay"), packages(call("listSources")));
        assertEquals("owner_mismatch", error("setSourceEnabled", "ownerUserId", "owner-2", "packageName", BANK, "label", "Bank", "enabled", true));

        assertNull(call("setSourceEnabled", "ownerUserId", OWNER, "packageName", BANK, "label", "Bank", "enabled", true));
        assertNull(call("setDefaultAccount", "ownerUserId", OWNER, "packageName", BANK, "accountKind", "asset", "accountId", "acc-1"));

        Map<?, ?> bank = null;
        for (Object source : (List<?>) call("listSources")) {
            if (BANK.equals(((Map<?, ?>) source).get("packageName"))) {
                bank = (Map<?, ?>) source;
            }
        }
        assertNotNull(bank);
        assertEquals(true, bank.get("enabled"));
        assertEquals("asset", bank.get("defaultAccountKind"));
        assertEquals("acc-1", bank.get("defaultAccountId"));
    }

    @Test
    public void cardAliasesAreSavedListedAndDeleted() throws Exception {
        bindAndEnable();
        assertEquals("invalid_arguments", error("saveCardAlias", "ownerUserId", OWNER, "packageName", BANK, "observedLast4", "1234", "accountKind", "asset"));

        assertNull(call("saveCardAlias", "ownerUserId", OWNER, "packageName", BANK, "observedLast4", "1234", "accountKind", "asset", "accountId", "acc-1"));
        assertNull(call("saveCardAlias", "ownerUserId", OWNER, "packageName", BANK, "observedLast4", "1234", "accountKind", "liability", "accountId", "acc-2"));
        List<?> aliases = (List<?>) call("listCardAliases");
        assertEquals(1, aliases.size());
        assertEquals("acc-2", ((Map<?, ?>) aliases.get(0)).get("accountId"));
        assertNull(call("deleteCardAlias", "ownerUserId", OWNER, "packageName", BANK, "observedLast4", "1234"));

        assertEquals(0, ((List<?>) call("listCardAliases")).size());
    }

    @Test
    public void capturesAreListedAndReadBack() throws Exception {
        bindAndEnable();
        insertCapture("cap-1");
        assertEquals("invalid_arguments", error("getCapture"));

        List<?> captures = (List<?>) call("listCaptures");

        assertEquals(1, captures.size());
        assertEquals("cap-1", ((Map<?, ?>) captures.get(0)).get("id"));
        assertEquals("pending", capture("cap-1").get("lifecycleStatus"));
        assertNull(capture("cap-2"));
    }

    @Test
    public void lifecycleCallsSaveIgnoreAbandonAndDelete() throws Exception {
        bindAndEnable();
        insertCapture("cap-1");
        insertCapture("cap-2");
        insertCapture("cap-3");
        call("saveSubmissionIntent", "captureId", "cap-3", "submissionIntent", intent("drafted"));

        assertNull(call("markCaptureSaved", "captureId", "cap-1"));
        assertNull(call("ignoreCapture", "captureId", "cap-2"));
        assertNull(call("abandonCapture", "captureId", "cap-3"));

        assertEquals("saved", capture("cap-1").get("lifecycleStatus"));
        assertEquals("ignored", capture("cap-2").get("lifecycleStatus"));
        assertEquals("ignored", capture("cap-3").get("lifecycleStatus"));
        assertEquals("invalid_state", error("markCaptureSaved", "captureId", "cap-2"));
        assertEquals("invalid_state", error("ignoreCapture", "captureId", "cap-1"));
        assertEquals("owner_mismatch", error("deleteCaptures", "ownerUserId", "owner-2"));
        assertNull(call("deleteCaptures", "ownerUserId", OWNER));
        assertEquals(0, ((List<?>) call("listCaptures")).size());
    }

    @Test
    public void confirmedSubmissionIsFinalizedAndRemembersTheMerchantCategory() throws Exception {
        bindAndEnable();
        insertCapture("cap-1");
        insertCapture("cap-2");
        long confirmedAt = System.currentTimeMillis();
        Map<String, Object> confirmed = intent("confirmed_local_finalize_pending");
        confirmed.put("confirmedAtMs", confirmedAt);
        confirmed.put("confirmedOperationId", "op-1");
        assertEquals("invalid_arguments", error("persistConfirmedSubmissionResponse", "ownerUserId", OWNER, "captureId", "cap-1", "submissionIntent", intent("preview_ready")));
        call("saveSubmissionIntent", "captureId", "cap-2", "submissionIntent", intent("drafted"));
        assertEquals("invalid_state", error("persistConfirmedSubmissionResponse", "ownerUserId", OWNER, "captureId", "cap-2", "submissionIntent", confirmed));

        assertNull(call("saveSubmissionIntent", "captureId", "cap-1", "submissionIntent", intent("preview_ready")));
        assertNull(call("persistConfirmedSubmissionResponse", "ownerUserId", OWNER, "captureId", "cap-1", "submissionIntent", confirmed));
        assertNull(call("saveSuccessReceipt", "captureId", "cap-1", "successReceipt", args("confirmed", true, "operationId", "op-1", "confirmedAtMs", confirmedAt, "idempotencyKey", "k1")));
        assertNull(call("finalizeConfirmedCapture", "captureId", "cap-1", "ownerUserId", OWNER));

        assertEquals("saved", capture("cap-1").get("lifecycleStatus"));
        List<?> rules = (List<?>) call("listMerchantCategoryRules");
        assertEquals(1, rules.size());
        assertEquals("c1", ((Map<?, ?>) rules.get(0)).get("categoryId"));
    }

    @Test
    public void unconfirmedSubmissionIsClearedOrMarkedForCleanup() throws Exception {
        bindAndEnable();
        insertCapture("cap-1");
        Map<String, Object> cleanup = intent("definitive_cleanup_pending");
        cleanup.put("lastSafeErrorCode", "preview_definitive_cleanup_pending");
        cleanup.put("lastAttemptAtMs", System.currentTimeMillis());

        assertNull(call("saveSubmissionIntent", "captureId", "cap-1", "submissionIntent", intent("preview_ready")));
        assertNull(call("persistDefinitiveCleanupMarker", "ownerUserId", OWNER, "captureId", "cap-1", "submissionIntent", cleanup));
        assertEquals("definitive_cleanup_pending", ((Map<?, ?>) capture("cap-1").get("submissionIntent")).get("stage"));
        assertEquals("invalid_state", error("finalizeConfirmedCapture", "captureId", "cap-1", "ownerUserId", OWNER));

        assertNull(call("clearSubmissionIntent", "captureId", "cap-1"));

        assertNull(capture("cap-1").get("submissionIntent"));
    }

    @Test
    public void aTappedCaptureNotificationIsHandedToDartOnce() throws Exception {
        bindAndEnable();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String id = insertCapture("cap-1");
        PaymentCaptureRegistry.createNotifier(app).postCaptureNotification(db.getCapture(OWNER, id));
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("payment-capture-" + id, 1);

        controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent());

        Map<?, ?> pending = (Map<?, ?>) call("consumePendingOpenCaptureId");
        assertEquals(id, pending.get("captureId"));
        assertEquals(OWNER, pending.get("ownerUserId"));
        assertEquals("invalid_arguments", error("acknowledgePendingOpenCaptureId", "captureId", id, "ownerUserId", OWNER));
        assertEquals(true, call("acknowledgePendingOpenCaptureId", "captureId", id, "ownerUserId", OWNER, "sessionGeneration", pending.get("sessionGeneration")));
        assertNull(call("consumePendingOpenCaptureId"));
    }

    @Test
    public void capturesChangedReachesTheListenerOnTheMainThreadUntilCancelled() throws Exception {
        call("bindAuthenticatedUser", "userId", OWNER);
        List<Object> events = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        dart.listen(EVENTS, null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
                threads.add(Thread.currentThread());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add(errorCode);
            }

            @Override
            public void endOfStream() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        call("setCaptureEnabled", "ownerUserId", OWNER, "enabled", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(args("type", "capturesChanged")), events);
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        insertCapture("cap-1");
        call("ignoreCapture", "captureId", "cap-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());

        dart.cancel(EVENTS, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CaptureListenerHolder.listener);
    }
}
