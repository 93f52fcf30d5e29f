/*
 * Keeps device-local reminders. A lazily built OfflinePlanner holds their state, AlarmManager
 * alarms wake the receiver at the next due time, and notifications carry open, complete and snooze
 * actions. syncSchedule pulls a schedule from the server into the planner, refreshAndReschedule
 * delivers what is due and always re-arms the alarm, handleButton applies a button press, and
 * processPending turns slots chosen from the planner into failure notices. Most paths that change
 * the planner end in scheduleNextAlarm, and the singleton's own monitor guards both store creation
 * and alarm setup.
 */
package app.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.draradex.app.MainActivity;
import com.draradex.app.R;
import com.draradex.app.push.LocalReminderActionReceiver;
import com.draradex.app.push.LocalReminderReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.capture.WidgetJsonFunction;
import app.paymentcapture.CaptureOperation;
import app.paymentcapture.ListenerRebindTask;
import app.paymentcapture.NotificationBuilders;
import app.paymentcapture.ResultAction;
import app.paymentcapture.SensitiveMatchReplacer;

import planner.offline.OfflinePlanner;

import app.state.StateHolder;

import sync.PlannerSync;

public final class LocalReminderManager {
    public static final LocalReminderManager INSTANCE = new LocalReminderManager();
    /**
     * Written once by getStore under the singleton's monitor and read without it, which is why the
     * field is volatile.
     */
    public static volatile OfflinePlanner store;
    /**
     * Optional callback run after a button press changes the planner; when it is null, nobody is
     * told.
     */
    public static volatile SessionChangeListener listener;

    private LocalReminderManager() {
    }

    /**
     * The two request codes give two distinct PendingIntents for the same receiver and action, one
     * for the exact alarm and one for the fallback, so each can be set or cancelled on its own.
     */
    public static PendingIntent reminderIntent(Context context, boolean alternate) {
        return PendingIntent.getBroadcast(context, alternate ? 7712 : 7711,
                new Intent(context, LocalReminderReceiver.class).setAction("com.draradex.app.LOCAL_REMINDER"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelAll(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        int i = 0;
        alarmManager.cancel(reminderIntent(context, false));
        alarmManager.cancel(reminderIntent(context, true));
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        // Matches are gathered first and cancelled afterwards. Only notifications that carry the
        // server-push tag prefix and the local-card extra are removed, so tagged notifications
        // without that extra stay.
        ArrayList<StatusBarNotification> cards = new ArrayList<>();
        for (StatusBarNotification notification : activeNotifications) {
            String tag = notification.getTag();
            if (tag != null && tag.startsWith("draradex-server-push:")
                    && notification.getNotification().extras.getBoolean("com.draradex.app.LOCAL_REMINDER_CARD")) {
                cards.add(notification);
            }
        }
        int size = cards.size();
        while (i < size) {
            StatusBarNotification notification = cards.get(i);
            i++;
            notificationManager.cancel(notification.getTag(), notification.getId());
        }
    }

    public static void configureNotification(Context context, Notification.Builder builder,
            ReminderSession session, ReminderSlot slot) {
        Intent intent = new Intent(context, MainActivity.class).setAction("com.draradex.app.OPEN_LOCAL_REMINDER")
                .setPackage(context.getPackageName());
        long epoch = session.epoch;
        String id = slot.id;
        Intent openIntent = intent.setData(buildReminderUri(epoch, id)).putExtra("id", id).putExtra("epoch", epoch);
        // id.hashCode() is the request code, so different ids usually get separate content
        // PendingIntents; two ids with the same hash still differ by their data URI.
        builder.setContentIntent(PendingIntent.getActivity(context, id.hashCode(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        List<String> operations = new ArrayList<>();
        // Complete is offered only when the slot allows it, while snooze is always added, so a
        // card has one or two actions.
        if (slot.canComplete) {
            operations.add("complete");
        }
        operations.add("snooze");
        int size = operations.size();
        int i = 0;
        while (i < size) {
            String operation = operations.get(i);
            i++;
            Intent actionIntent = new Intent(context, LocalReminderActionReceiver.class)
                    .setAction("com.draradex.app.LOCAL_REMINDER_BUTTON")
                    .setData(buildReminderUri(epoch, id).buildUpon().appendPath(operation).build())
                    .putExtra("id", id).putExtra("epoch", epoch).putExtra("operation", operation);
            // Every action shares request code 0. The per-operation data URI, for example path
            // /epoch/id/complete versus /epoch/id/snooze, is what keeps their PendingIntents
            // apart, and handleButton later checks that same URI.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(new Notification.Action.Builder(null,
                    Objects.equals(operation, "complete") ? "\u0412\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e"
                    : "\u041e\u0442\u043b\u043e\u0436\u0438\u0442\u044c", broadcast).build());
        }
    }

    public static boolean canScheduleExact(Context context) {
        // Below API 31 exact alarms need no permission check, so the result is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
    }

    public static boolean showNotification(Context context, ReminderSession session, ReminderSlot slot) {
        // When the app may not notify, nothing is built, and false tells the caller the reminder
        // was not shown.
        if (!PushManager.canPostNotifications(context)) {
            return false;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("draradex_server_notifications",
                    "\u0423\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f TASKLINE", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, MainActivity.class).setAction("com.draradex.app.OPEN_LOCAL_REMINDER")
                .setPackage(context.getPackageName());
        long epoch = session.epoch;
        String id = slot.id;
        String title = slot.title;
        Intent openIntent = intent.setData(buildReminderUri(epoch, id)).putExtra("id", id)
                .putExtra("epoch", session.epoch);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id.hashCode(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Redacted copy used as the public version; it shows only a generic title and text instead
        // of the reminder's own title.
        Notification publicVersion = (sdk >= Build.VERSION_CODES.O ? NotificationBuilders.serverNotificationBuilder(context)
                : new Notification.Builder(context))
                .setSmallIcon(R.mipmap.ic_notification).setContentTitle("TASKLINE")
                .setContentText("\u041d\u043e\u0432\u043e\u0435 \u043d\u0430\u043f\u043e\u043c\u0438\u043d\u0430\u043d\u0438\u0435")
                .build();
        Notification.Builder builder = (sdk >= Build.VERSION_CODES.O ? NotificationBuilders.serverNotificationBuilder(context)
                : new Notification.Builder(context))
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("\u041d\u0430\u043f\u043e\u043c\u0438\u043d\u0430\u043d\u0438\u0435")
                .setContentText(title).setStyle(new Notification.BigTextStyle().bigText(title)).setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(contentIntent).setAutoCancel(true).setOnlyAlertOnce(true);
        Bundle extras = new Bundle();
        // This extra is how cancelAll later tells local reminder cards apart from other tagged
        // notifications.
        extras.putBoolean("com.draradex.app.LOCAL_REMINDER_CARD", true);
        Notification.Builder cardBuilder = builder.addExtras(extras).setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(publicVersion);
        configureNotification(context, cardBuilder, session, slot);
        // The tag is the server-push prefix plus the slot id, with notification id 1.
        // ReminderVisibilityCheck looks for the same key, handleButton cancels it, and getStore
        // parses it back into shown ids. Reposting the same slot replaces its card.
        notificationManager.notify("draradex-server-push:".concat(id), 1, cardBuilder.build());
        return true;
    }

    /**
     * Example: epoch 5 and id "r1" give a URI with this scheme and authority and the path /5/r1;
     * action intents append the operation, giving /5/r1/snooze.
     */
    public static Uri buildReminderUri(long epoch, String id) {
        return new Uri.Builder().scheme("draradex").authority("local-reminder").appendPath(String.valueOf(epoch))
                .appendPath(id).build();
    }

    public final void handleButton(Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), "com.draradex.app.LOCAL_REMINDER_BUTTON")) {
            BaseBundle extras = intent.getExtras();
            // The extras must hold exactly id, epoch and operation, no more and no fewer; intents
            // with extra or missing keys are ignored silently.
            if (Objects.equals(extras != null ? extras.keySet() : null,
                    new LinkedHashSet<>(Arrays.asList("id", "epoch", "operation")))) {
                String id = intent.getStringExtra("id");
                if (id != null) {
                    long epoch = intent.getLongExtra("epoch", -1L);
                    String operation = intent.getStringExtra("operation");
                    // Rebuilding the URI from the extras and comparing it with the intent data
                    // rejects presses whose extras and data disagree; the -1 default for epoch
                    // only applies when epoch is not readable as a long.
                    if (operation != null && Objects.equals(intent.getData(),
                            buildReminderUri(epoch, id).buildUpon().appendPath(operation).build())) {
                        OfflinePlanner planner = getStore(context);
                        long currentTimeMillis = System.currentTimeMillis();
                        synchronized (planner) {
                            // The slot is looked up and changed under the planner's lock, so a
                            // press becomes a no-op if the slot has since vanished or lost its
                            // complete flag.
                            ReminderSlot slot = planner.slotForAction(epoch, id);
                            if (slot == null) {
                                return;
                            }
                            if (operation.equals("complete") && !slot.canComplete) {
                                return;
                            }
                            // Any operation other than complete or snooze is dropped before the
                            // edit.
                            if (!Arrays.asList("complete", "snooze").contains(operation)) {
                                return;
                            }
                            planner.updateState(new PendingUpdate(id, planner, operation, currentTimeMillis, slot));
                        }
                        // After the edit, the card is removed by the same tag and id it was posted
                        // with. Only complete requests a planner sync, while both operations
                        // re-arm the alarm for the next due slot.
                        context.getSystemService(NotificationManager.class)
                                .cancel("draradex-server-push:".concat(id), 1);
                        if (operation.equals("complete")) {
                            PlannerSync.request(context);
                        }
                        scheduleNextAlarm(context);
                        SessionChangeListener current = listener;
                        if (current != null) {
                            current.invoke();
                            return;
                        }
                    }
                }
            }
        }
    }

    public final void showMarkFailed(Context context, ReminderSession session, ReminderSlot slot) {
        OfflinePlanner planner = getStore(context);
        long epoch = session.epoch;
        String id = slot.id;
        synchronized (planner) {
            ReminderSlot stored = planner.slotForAction(epoch, id);
            if (stored != null) {
                // The stored slot is copied, not the one passed in. The copy gets a null action
                // token and canComplete false, so its card offers only snooze, and mask 79 leaves
                // bit 0x10 clear, so the prefixed title replaces the original.
                showNotification(context, session,
                        ReminderSlot.copy(stored,
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043c\u0435\u0442\u0438\u0442\u044c. \u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 \u0437\u0430\u043f\u0438\u0441\u044c: "
                        .concat(stored.title), null, false, 79));
            }
        }
    }

    public final void syncSchedule(Context context, PushLease lease) throws IOException, JSONException {
        String secret = lease.secret;
        String bindingId = lease.bindingId;
        OfflinePlanner planner = getStore(context);
        // With no current session there is nothing to sync, and the method returns without any
        // network call.
        ReminderSession session = planner.getSession();
        if (session != null) {
            String owner = session.owner;
            String sessionId = session.session;
            SessionStore sessionStore = PushManager.INSTANCE.getStateManager(context);
            // Syncing runs only while the planner's session belongs to this lease's owner, its
            // id matches the session store's current id, and the lease is active.
            if (owner.equals(lease.owner) && sessionId.equals(sessionStore.getSessionId())
                    && sessionStore.isLeaseCurrent(lease)) {
                // The version is read before the network call and passed to applyWindow together
                // with the response.
                long version = planner.getSequence(owner, sessionId);
                Pair response = HuaweiPushClient.request(bindingId.concat("/reminder-schedule/refresh"), 32, secret,
                        new JSONObject().put("snoozed", new JSONArray(planner.snoozedEntries())));
                // A 404 from the refresh endpoint falls back to a second request, without a body,
                // to the plain schedule endpoint.
                if (((Number) response.getFirst()).intValue() == 404) {
                    response = HuaweiPushClient.request(bindingId.concat("/reminder-schedule"), 44, secret, null);
                }
                int status = ((Number) response.getFirst()).intValue();
                JSONObject schedule = (JSONObject) response.getSecond();
                // Lease activity is checked again after the network round trip, so a lease that
                // became inactive during the request stops here. A schedule is applied only for a
                // 200 with a JSON body, and refreshAndReschedule runs only when applyWindow
                // returns true.
                if (status == 200 && schedule != null && sessionStore.isLeaseCurrent(lease)) {
                    if (planner.applyWindow(session, version, schedule, System.currentTimeMillis(),
                            new ResultAction(context, 1))) {
                        refreshAndReschedule(context);
                        return;
                    }
                } else if (status == 410 && sessionStore.isLeaseCurrent(lease)) {
                    // On a 410 the session is cleared only if the planner still holds the session
                    // captured at the start; the alarm is then re-armed or cancelled for whatever
                    // remains. Any other status changes nothing.
                    if (Objects.equals(planner.getSession(), session)) {
                        planner.pauseForSession(sessionId, new ListenerRebindTask(context, 5));
                    }
                    scheduleNextAlarm(context);
                }
            }
        }
    }

    /**
     * Shares the singleton's monitor with the creation block in getStore, so alarm setup never
     * interleaves with another call to this method or with store creation.
     */
    public final synchronized void scheduleNextAlarm(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        long currentTimeMillis = System.currentTimeMillis();
        Long nextDue = getStore(context).nextWakeTime(currentTimeMillis);
        PendingIntent exactIntent = reminderIntent(context, false);
        PendingIntent fallbackIntent = reminderIntent(context, true);
        if (nextDue != null) {
            if (PushManager.canPostNotifications(context)) {
                // The trigger is never earlier than one second from now; for example, a slot due
                // ten seconds ago is scheduled for the current time plus 1000 ms.
                long triggerAt = Math.max(nextDue.longValue(), currentTimeMillis + 1000);
                if (canScheduleExact(context)) {
                    // With exact alarms allowed, a second inexact alarm is set on the other
                    // PendingIntent 120000 ms after the exact trigger, so for a trigger at T the
                    // fallback fires at T plus two minutes.
                    long fallbackAt = 120000L + triggerAt;
                    try {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fallbackAt, fallbackIntent);
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, exactIntent);
                        return;
                    } catch (SecurityException e) {
                        // Exact alarms are not permitted; fall back to the inexact alarm below.
                    }
                }
                // Reached when exact alarms are not allowed or were refused; the exact alarm is
                // cancelled, and only the fallback alarm is set, at triggerAt itself.
                alarmManager.cancel(exactIntent);
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, fallbackIntent);
                return;
            }
        }
        // When no slot is due, or notifications are not allowed, both alarms are cleared.
        alarmManager.cancel(exactIntent);
        alarmManager.cancel(fallbackIntent);
    }

    public final OfflinePlanner getStore(Context context) {
        // Double-checked creation: the unsynchronised read serves the common case, and the second
        // read under the monitor keeps two racing callers from building two planners.
        OfflinePlanner current = LocalReminderManager.store;
        if (current == null) {
            OfflinePlanner created;
            synchronized (this) {
                created = LocalReminderManager.store;
                if (created == null) {
                    created = new OfflinePlanner(
                            new StateHolder(context, "draradex_local_reminders", "draradex_local_reminders_v1"),
                            new StateHolder(context, "draradex_planner_offline", "draradex_planner_offline_v1"));
                    // A fresh planner is seeded with the ids of every active notification whose
                    // tag has the server-push prefix, so cards already on screen count as shown.
                    StatusBarNotification[] activeNotifications = context.getSystemService(NotificationManager.class)
                            .getActiveNotifications();
                    ArrayList<String> shownIds = new ArrayList<>();
                    for (StatusBarNotification notification : activeNotifications) {
                        String tag = notification.getTag();
                        String id = null;
                        if (tag != null && tag.startsWith("draradex-server-push:")) {
                            id = tag.substring("draradex-server-push:".length());
                        }
                        if (id != null) {
                            shownIds.add(id);
                        }
                    }
                    created.updateLedgerEntries(new LinkedHashSet<>(shownIds));
                    // The planner is published only after updateLedgerEntries, so readers of the volatile
                    // field never see an unseeded planner.
                    LocalReminderManager.store = created;
                }
            }
            return created;
        }
        return current;
    }

    public final void processPending(Context context) {
        OfflinePlanner planner = getStore(context);
        ReminderSession session = planner.getSession();
        if (session == null) {
            return;
        }
        // The slots are chosen and the planner is edited while locked, but the notifications are
        // posted only after the lock is released.
        List list;
        synchronized (planner) {
            // Work is done only if the session is still the one read above and the planner state
            // is not flagged paused; otherwise the list is empty.
            if (Objects.equals(planner.getSession(), session)
                    && !((JSONObject) planner.state).optBoolean("paused")) {
                Iterator<String> keys = planner.ledger().keys();
                Sequence keySequence = SequencesKt.asSequence(keys);
                SlotLookup keyMapper = new SlotLookup(planner, 4);
                Sequence mapped = SequencesKt.map(keySequence, keyMapper);
                WidgetJsonFunction selector = new WidgetJsonFunction(10);
                Sequence selected = SequencesKt.filter(mapped, selector);
                WidgetJsonFunction slotMapper = new WidgetJsonFunction(11);
                // Keys are mapped through SlotLookup, filtered, and mapped again into
                // ReminderSlot values; a nonempty result is handed to SensitiveMatchReplacer in the same
                // locked step.
                list = SequencesKt.toList(SequencesKt.map(selected, slotMapper));
                if (!list.isEmpty()) {
                    planner.updateState(new SensitiveMatchReplacer(list, planner));
                }
            } else {
                list = Collections.emptyList();
            }
        }
        for (ReminderSlot slot : (List<ReminderSlot>) list) {
            INSTANCE.showMarkFailed(context, session, slot);
        }
        // A planner sync is requested even when no slot was selected, but never when there is no
        // session.
        PlannerSync.request(context);
    }

    public final void refreshAndReschedule(Context context) throws JSONException {
        try {
            if (!PushManager.canPostNotifications(context)) {
                return;
            }
            // deliverDue receives the current time and two context callbacks built with different
            // selectors.
            getStore(context).deliverDue(System.currentTimeMillis(), new CaptureOperation(context, 1),
                    new CaptureOperation(context, 2));
        } finally {
            // The finally block re-arms the alarm on every exit, including the early return when
            // notifications are not allowed and any exception from deliverDue.
            scheduleNextAlarm(context);
        }
    }
}
