package app.paymentcapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;

import com.draradex.app.AppTestBase;
import com.draradex.app.paymentcapture.DraradexNotificationListenerService;
import com.draradex.app.paymentcapture.PaymentCaptureMaintenanceReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bank notification through the real listener service, receivers and registry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentCaptureListenerTest {
    private static final String OWNER = "owner-1";
    private static final String BANK = "ru.example.bank";
    private static final String PAYMENT = "Покупка 1 234,56 ₽\nPYATEROCHKA\nКарта *1234";

    private Application app;
    private PaymentCaptureDatabase db;
    private CaptureController controller;
    private NotificationManager notifications;
    private DraradexNotificationListenerService service;
    private int notificationId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PackageInfo bankApp = new PackageInfo();
        bankApp.packageName = BANK;
        bankApp.applicationInfo = new ApplicationInfo();
        bankApp.applicationInfo.packageName = BANK;
        bankApp.applicationInfo.nonLocalizedLabel = "Bank";
        shadowOf(app.getPackageManager()).installPackage(bankApp);
        AppTestBase.dropMemory();
        db = PaymentCaptureRegistry.INSTANCE.getDatabase(app);
        controller = PaymentCaptureRegistry.INSTANCE.getController(app);
        notifications = app.getSystemService(NotificationManager.class);
        service = Robolectric.setupService(DraradexNotificationListenerService.class);
        drain();
        controller.preferences.edit().putString("active_user_id", OWNER).putBoolean(CaptureController.enabledKey(OWNER), true).commit();
    }

    private void selectSource(boolean enabled) {
        controller.setSourceAccess(OWNER, BANK, true);
        db.upsertCaptureSource(new CaptureSource(OWNER, BANK, "Bank", enabled, false, true, null, null, 1L, 1L), false);
    }

    private void post(String packageName, String text) throws Exception {
        // A bank titles its notification with its own name, which is not taken for the merchant.
        Notification notification = new Notification.Builder(app, "bank").setContentTitle("Bank").setContentText(text).build();
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, ++notificationId, null, 0, 0, notification, UserHandle.getUserHandleForUid(0), null, System.currentTimeMillis()));
        drain();
    }

    /** Waits until the registry pool has run everything queued so far, then runs the main looper. */
    static void drain() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        assertTrue(PaymentCaptureRegistry.pool.tryExecute(() -> {
            done.countDown();
            return null;
        }));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<PaymentCapture> captures() {
        List<PaymentCapture> captures = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().query("payment_captures", PaymentCaptureDatabase.paymentCaptureColumns, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                captures.add(PaymentCaptureDatabase.readCapture(cursor));
            }
        }
        return captures;
    }

    private int count(String table, String selection) {
        try (Cursor cursor = db.getReadableDatabase().query(table, null, selection, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void paymentFromSelectedSourceBecomesPendingCaptureWithNotification() throws Exception {
        selectSource(true);

        post(BANK, PAYMENT);

        List<PaymentCapture> captures = captures();
        assertEquals(1, captures.size());
        PaymentCapture capture = captures.get(0);
        assertEquals(LifecycleStatus.PENDING, capture.lifecycleStatus);
        assertEquals(ParseStatus.PARSED, capture.parseStatus);
        assertEquals("1234.56", capture.amountExact);
        assertEquals("RUB", capture.currency);
        assertEquals("PYATEROCHKA", capture.merchant);
        assertEquals("1234", capture.observedLast4);
        Notification posted = shadowOf(notifications).getNotification("payment-capture-" + capture.id, 1);
        assertNotNull(posted);
        assertEquals("Найдена трата 1 234,56 ₽", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, posted.actions.length);
    }

    @Test
    public void unselectedOrDisabledSourceIsIgnored() throws Exception {
        post(BANK, PAYMENT);
        selectSource(false);
        post(BANK, PAYMENT);

        assertEquals(0, captures().size());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void ignoreActionMarksCaptureIgnoredAndCancelsItsNotification() throws Exception {
        selectSource(true);
        post(BANK, PAYMENT);
        String id = captures().get(0).id;

        shadowOf(notifications).getNotification("payment-capture-" + id, 1).actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        drain();

        assertEquals(LifecycleStatus.IGNORED, db.getCapture(OWNER, id).lifecycleStatus);
        assertNull(shadowOf(notifications).getNotification("payment-capture-" + id, 1));
    }

    private void insert(String id, LifecycleStatus status, long createdAtMs, String excerpt) {
        db.getWritableDatabase().insertOrThrow("payment_captures", null, PaymentCaptureDatabase.captureValues(new PaymentCapture(id, OWNER, BANK, "Bank", "n1:" + id, "hash-" + id, createdAtMs, createdAtMs, null, null, null, null, null, excerpt, ParseStatus.NEEDS_REVIEW, status, null, createdAtMs, createdAtMs, null, null, false)));
    }

    @Test
    public void maintenanceBroadcastPurgesExpiredRowsKeepsFreshOnesAndRedacts() throws Exception {
        long now = System.currentTimeMillis();
        insert("old", LifecycleStatus.PENDING, now - 31 * 86400000L, "text");
        insert("fresh", LifecycleStatus.PENDING, now - 86400000L, "Ваш код 4821");
        insert("saved", LifecycleStatus.SAVED, now - 86400000L, "text");
        ContentValues snapshot = new ContentValues();
        snapshot.put("owner_user_id", OWNER);
        snapshot.put("source_package", BANK);
        snapshot.put("source_label", "Bank");
        snapshot.put("notification_key", "n1:old");
        snapshot.put("posted_at_ms", now - 86400000L);
        snapshot.put("text_lines_json", "not json");
        snapshot.put("discovery_expires_at_ms", now - 1);
        snapshot.put("captured_at_ms", now - 86400000L);
        db.getWritableDatabase().insertOrThrow("discovery_notification_snapshots", null, snapshot);

        app.sendBroadcast(new Intent("com.draradex.app.paymentcapture.RUN_MAINTENANCE").setClass(app, PaymentCaptureMaintenanceReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        drain();

        assertNull(db.getCapture(OWNER, "old"));
        assertEquals(1, count("payment_captures", "id = 'fresh' AND display_excerpt = '[скрыто]'"));
        assertEquals(1, count("payment_captures", "id = 'saved' AND display_excerpt = ''"));
        assertEquals(0, count("discovery_notification_snapshots", null));
    }

    @Test
    public void discoveryWindowRecordsSourceAndRedactedSnapshot() throws Exception {
        controller.preferences.edit().putString("discovery_owner_digest", CaptureController.ownerDigest(OWNER)).putLong("discovery_expires_at_ms", System.currentTimeMillis() + 600000L).commit();

        post("ru.other.bank", "Покупка 500 ₽\nКарта 2202 2002 1234 5678");

        assertEquals(0, captures().size());
        assertEquals(1, count("capture_sources", "source_package = 'ru.other.bank' AND selected = 0"));
        try (Cursor cursor = db.getReadableDatabase().query("discovery_notification_snapshots", new String[]{"text"}, null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Покупка 500 ₽\nКарта •••• 5678", cursor.getString(0));
        }
    }
}
