package com.draradex.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.os.Looper;

import androidx.work.WorkInfo;

import app.push.LocalReminderManager;

import com.draradex.app.AppTestBase;
import com.draradex.app.MainActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Local reminders as the app runs them: the Dart side's calls on the push channel, the server's
 * schedule from the backend stand-in, the alarm and the card buttons through the real receivers,
 * completions through the real WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalReminderTest extends AppTestBase {
    private static final String EVENTS = "com.draradex.app/local_reminders/events";
    private static final String TICKET = "ticket-1";

    private final String reminderId = UUID.randomUUID().toString();
    private final String taskId = UUID.randomUUID().toString();
    private List<Object> events;

    @Before
    public void listen() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        events = listen(EVENTS);
    }

    @Test
    public void aSyncedScheduleArmsTheAlarm() throws Exception {
        String binding = bind(register());
        enable();
        long due = now() + 3600000L;
        backend.addReminder(binding, item(due));

        assertNull(call("syncSchedule", new HashMap<>()));

        assertFalse(backend.received("POST", binding + "/reminder-schedule/refresh").isEmpty());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        assertEquals(due, alarms.get(0).getTriggerAtMs());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarms.get(0).getWindowLengthMs());
        assertEquals(due + 120000L, alarms.get(1).getTriggerAtMs());
        assertEquals(1, ((Map<?, ?>) call("getStatus", new HashMap<>())).get("scheduled"));
    }

    @Test
    public void theAlarmShowsADueReminderWithItsButtons() throws Exception {
        Notification card = showReminder(bind(register()));

        assertEquals("Позвонить врачу", card.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(card.extras.getBoolean("com.draradex.app.LOCAL_REMINDER_CARD"));
        assertEquals(2, card.actions.length);
        assertEquals("Выполнено", card.actions[0].title.toString());
        assertEquals("Отложить", card.actions[1].title.toString());
        // Nothing else is due, so the alarm is not armed again.
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void snoozeMovesTheReminderToLater() throws Exception {
        Notification card = showReminder(bind(register()));

        long pressed = now();
        card.actions[1].actionIntent.send();
        awaitCardGone();

        // The card comes back when the snooze (ten minutes by default) is over.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertFalse(alarms.isEmpty());
        long trigger = alarms.get(0).getTriggerAtMs();
        assertTrue(trigger >= pressed + 10 * 60000L && trigger <= now() + 10 * 60000L);
        List<?> snoozed = (List<?>) call("getSnoozedSlots", new HashMap<>());
        assertEquals(1, snoozed.size());
        assertEquals(reminderId, ((Map<?, ?>) snoozed.get(0)).get("id"));
        assertTrue(events.contains(null));
    }

    @Test
    public void completeEndsAtTheServerAndSettlesTheSlot() throws Exception {
        Notification card = showReminder(bind(register()));

        card.actions[0].actionIntent.send();
        awaitCardGone();

        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique("reminders:complete"));
        assertNotNull(backend.completedBy(TICKET));
        JSONObject entry = LocalReminderManager.INSTANCE.getStore(app).ledger().getJSONObject(reminderId);
        assertEquals("done", entry.getString("kind"));
    }

    @Test
    public void aTapOnTheCardIsHandedToDartAndCleared() throws Exception {
        Notification card = showReminder(bind(register()));

        activity.newIntent(shadowOf(card.contentIntent).getSavedIntent());
        MainActivity.backgroundExecutor.submit(() -> { }).get();

        Map<?, ?> open = (Map<?, ?>) call("getPendingOpen", lease());
        assertEquals(reminderId, open.get("id"));
        Map<String, Object> clear = lease();
        clear.put("id", reminderId);
        clear.put("open_sequence", open.get("open_sequence"));
        call("clearPendingOpen", clear);
        assertNull(call("getPendingOpen", lease()));
    }

    @Test
    public void anOfflineCommandIsQueuedAndResolved() throws Exception {
        enable();
        Map<String, Object> plan = lease();
        plan.put("cache_key", "[\"" + LocalDate.now(ZoneOffset.UTC) + "\"]");
        plan.put("plan", Map.of("scope_key", "real", "items", List.of(Map.of("task", Map.of("id", taskId, "version", 1)))));
        plan.put("timezone", "Europe/Moscow");
        plan.put("access_until", now() + 86400000L);
        plan.put("sequence", call("getSequence", lease()));
        call("storePlan", plan);
        long due = now() + 3600000L;
        String commandId = UUID.randomUUID().toString();
        Map<String, Object> command = new HashMap<>();
        command.put("task_id", taskId);
        command.put("command_id", commandId);
        command.put("scope", "real");
        command.put("body", Collections.singletonMap("expected_version", 1));
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("id", reminderId);
        alarm.put("task_id", taskId);
        alarm.put("day", LocalDate.now(ZoneOffset.UTC).toString());
        alarm.put("due", due);
        alarm.put("title", "Позвонить врачу");
        alarm.put("task_version", 2);
        alarm.put("can_complete", false);
        command.put("alarms", List.of(alarm));
        Map<String, Object> enqueue = lease();
        enqueue.put("command", command);

        call("enqueueCommand", enqueue);

        assertEquals(due, alarms().get(0).getTriggerAtMs());
        Map<String, Object> find = lease();
        find.put("task_id", taskId);
        assertEquals(2, ((Map<?, ?>) call("findTask", find)).get("version"));

        Map<String, Object> resolve = lease();
        resolve.put("command_id", commandId);
        resolve.put("conflicted", false);
        call("resolveCommand", resolve);

        List<?> commands = (List<?>) call("getCommands", lease());
        assertEquals(1, commands.size());
        assertEquals(true, ((Map<?, ?>) commands.get(0)).get("accepted"));
        assertEquals(due, alarms().get(0).getTriggerAtMs());
    }

    @Test
    public void aWindowForAnotherOwnerIsRefused() throws Exception {
        Map<String, Object> payload = new HashMap<>(register());
        payload.put("owner", "owner-2");
        String binding = bind(payload);
        enable();
        backend.addReminder(binding, item(now() + 3600000L));

        assertEquals("PUSH_UNAVAILABLE", callError("syncSchedule", new HashMap<>()));

        assertTrue(alarms().isEmpty());
        Map<?, ?> status = (Map<?, ?>) call("getStatus", new HashMap<>());
        assertEquals(0, status.get("scheduled"));
        assertEquals(0L, status.get("synced_at"));
    }

    // ---- the Dart side's steps ----

    private void enable() throws Exception {
        Map<String, Object> args = lease();
        args.put("enabled", true);
        call("setEnabled", args);
    }

    private Map<String, Object> lease() {
        Map<String, Object> args = new HashMap<>();
        args.put("owner", OWNER);
        args.put("session", session);
        return args;
    }

    private JSONObject item(long due) throws Exception {
        return new JSONObject().put("id", reminderId).put("task_id", taskId)
                .put("day", LocalDate.now(ZoneOffset.UTC).toString()).put("due_at", Instant.ofEpochMilli(due).toString())
                .put("title", "Позвонить врачу").put("task_version", 1).put("action_token", TICKET).put("can_complete", true);
    }

    /** A reminder due in two seconds is synced; once the time has come, its alarm fires. */
    private Notification showReminder(String binding) throws Exception {
        enable();
        long due = now() + 2000L;
        backend.addReminder(binding, item(due));
        call("syncSchedule", new HashMap<>());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(due, alarm.getTriggerAtMs());
        Thread.sleep(Math.max(0L, due - now()));
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        for (int i = 0; i < 500 && card() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The receiver's run (delivery, then the next alarm) has ended once its executor is free.
        LocalReminderReceiver.executor.submit(() -> { }).get();
        Notification card = card();
        assertNotNull("card shown", card);
        return card;
    }

    private String callError(String method, Map<String, Object> arguments) throws Exception {
        Object[] reply = invoke(PUSH, method, arguments);
        assertNotNull(method + " fails", reply[1]);
        return (String) reply[1];
    }

    // ---- waiting and reading ----

    private static long now() {
        return System.currentTimeMillis();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>(
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms());
        alarms.sort((a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(LocalReminderReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return alarms;
    }

    private void awaitCardGone() throws Exception {
        for (int i = 0; i < 500 && card() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull("card removed", card());
        // The press's run (card removed, next alarm, Dart told) has ended once its executor is free.
        LocalReminderActionReceiver.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification card() {
        return card(reminderId);
    }
}
