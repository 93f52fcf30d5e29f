package app.paymentcapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The capture database on Robolectric's SQLite: storage, transitions, aliases and the purge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentCaptureDatabaseTest {
    private static final String OWNER = "owner-1";
    private static final String BANK = "ru.example.bank";
    private static final long DAY = 86400000L;

    private Application app;
    private PaymentCaptureDatabase db;
    private PaymentCaptureChannel channel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PaymentCaptureRegistry.database = null;
        PaymentCaptureRegistry.sessionStore = null;
        db = PaymentCaptureRegistry.INSTANCE.getDatabase(app);
        channel = new PaymentCaptureChannel();
        channel.appContext = app;
        channel.captureStore = db;
        channel.authStore = PaymentCaptureRegistry.INSTANCE.getSessionStore(app);
    }

    private static PaymentCapture capture(String id, LifecycleStatus status, long createdAtMs, String excerpt, SubmissionIntent intent) {
        return new PaymentCapture(id, OWNER, BANK, "Bank", "n1:key-" + id, "hash-" + id, createdAtMs, createdAtMs, "1234.56", "RUB", "Shop", null, "1234", excerpt, ParseStatus.PARSED, status, null, createdAtMs, createdAtMs, intent, null, false);
    }

    private static SubmissionIntent intent(SubmissionStage stage, String fingerprint, Long confirmedAtMs) {
        return new SubmissionIntent("{\"operation_kind\":\"expense\"}", "key-1", fingerprint, null, false, null, stage, null, null, null, false, null, null, null, null, null, confirmedAtMs);
    }

    private void insert(PaymentCapture capture) {
        db.getWritableDatabase().insertOrThrow("payment_captures", null, PaymentCaptureDatabase.captureValues(capture));
    }

    private String storedExcerpt(String id) {
        try (Cursor cursor = db.getReadableDatabase().query("payment_captures", new String[]{"display_excerpt"}, "id = ?", new String[]{id}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void storesAndReadsBackACapture() {
        insert(capture("c1", LifecycleStatus.PENDING, 1000L, "Покупка 1 234,56 ₽", intent(SubmissionStage.PREVIEW_READY, "fp", null)));

        PaymentCapture read = db.getCapture(OWNER, "c1");

        assertEquals("1234.56", read.amountExact);
        assertEquals("RUB", read.currency);
        assertEquals("shop", read.merchantRuleKey);
        assertEquals(LifecycleStatus.PENDING, read.lifecycleStatus);
        assertEquals(SubmissionStage.PREVIEW_READY, read.submissionIntent.stage);
        assertEquals("fp", read.submissionIntent.confirmationFingerprint);
        assertNull(read.successReceipt);
        assertNull(db.getCapture("owner-2", "c1"));
    }

    @Test
    public void lifecycleTransitionIsFinal() {
        insert(capture("c1", LifecycleStatus.PENDING, 1000L, "text", null));

        assertTrue(db.transitionLifecycle(OWNER, "c1", LifecycleStatus.SAVED, 2000L, false, false));
        PaymentCapture saved = db.getCapture(OWNER, "c1");
        assertEquals(LifecycleStatus.SAVED, saved.lifecycleStatus);
        assertEquals("", saved.displayExcerpt);
        assertTrue(db.transitionLifecycle(OWNER, "c1", LifecycleStatus.SAVED, 3000L, false, false));
        assertFalse(db.transitionLifecycle(OWNER, "c1", LifecycleStatus.IGNORED, 3000L, false, false));
    }

    @Test
    public void confirmedSubmissionMovesOnlyFromAMatchingPreview() {
        insert(capture("c1", LifecycleStatus.PENDING, 1000L, "text", intent(SubmissionStage.PREVIEW_READY, "fp", null)));
        insert(capture("c2", LifecycleStatus.PENDING, 1000L, "text", intent(SubmissionStage.DRAFTED, null, null)));
        SubmissionIntent confirmed = intent(SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING, "fp", 5000L);

        new CaptureStateTransition(channel, OWNER, "c1", confirmed, 0).invoke();
        PaymentCapture read = db.getCapture(OWNER, "c1");
        assertEquals(SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING, read.submissionIntent.stage);
        assertEquals(5000L, read.successReceipt.confirmedAtMs);
        assertEquals("key-1", read.successReceipt.idempotencyKey);

        assertThrows(IllegalStateException.class, () -> new CaptureStateTransition(channel, OWNER, "c2", confirmed, 0).invoke());
        assertEquals(SubmissionStage.DRAFTED, db.getCapture(OWNER, "c2").submissionIntent.stage);
    }

    @Test
    public void cardAliasIsReplacedForTheSameCard() {
        new CardAliasInsert(OWNER, channel, BANK, "1234", "asset", "acc-1").invoke(OWNER);
        new CardAliasInsert(OWNER, channel, BANK, "1234", "liability", "acc-2").invoke(OWNER);

        try (Cursor cursor = db.getReadableDatabase().query("card_aliases", PaymentCaptureDatabase.cardAliasColumns, null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            CardAlias alias = PaymentCaptureDatabase.readCardAlias(cursor);
            assertEquals("liability", alias.accountKind);
            assertEquals("acc-2", alias.accountId);
        }
        assertThrows(IllegalArgumentException.class, () -> new CardAliasInsert(OWNER, channel, BANK, "12a4", "asset", "acc-1").invoke(OWNER));
    }

    @Test
    public void purgeRemovesExpiredRowsKeepsFreshOnesAndRedacts() {
        long now = 100L * DAY;
        insert(capture("old", LifecycleStatus.PENDING, now - 31 * DAY, "text", null));
        insert(capture("fresh", LifecycleStatus.PENDING, now - DAY, "Ваш код 4821", null));
        insert(capture("saved", LifecycleStatus.SAVED, now - DAY, "text", null));
        SQLiteDatabase sql = db.getWritableDatabase();
        ContentValues snapshot = new ContentValues();
        snapshot.put("owner_user_id", OWNER);
        snapshot.put("source_package", BANK);
        snapshot.put("source_label", "Bank");
        snapshot.put("notification_key", "n1:old");
        snapshot.put("posted_at_ms", now - DAY);
        snapshot.put("text_lines_json", "not json");
        snapshot.put("discovery_expires_at_ms", now - 1);
        snapshot.put("captured_at_ms", now - DAY);
        sql.insertOrThrow("discovery_notification_snapshots", null, snapshot);
        CaptureJobRunner runner = PaymentCaptureRegistry.INSTANCE.createCaptureReceiver(app);

        MaintenanceResult result = db.purgeExpired(now, now, new CaptureIdsSink(new J4.q_2(), runner, 2));

        assertEquals(List.of("old"), result.removedCaptureIds);
        assertNull(db.getCapture(OWNER, "old"));
        assertNotNull(db.getCapture(OWNER, "fresh"));
        assertEquals("[скрыто]", storedExcerpt("fresh"));
        assertEquals("", storedExcerpt("saved"));
        try (Cursor cursor = sql.query("discovery_notification_snapshots", null, null, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
