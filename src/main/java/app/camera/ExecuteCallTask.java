/*
 * One Runnable for several call sites; the mode picks the job and how first, second and third are
 * read. Modes 1, 9 and 10 are CameraX's and WorkManager's, merged in by the shrinker. Mode 3 takes
 * MainActivity's notification-open intents (a server card's push.OPEN or a local reminder's
 * OPEN_LOCAL_REMINDER), records them for Dart and tells the matching listener. Mode 6 runs a day
 * widget method call. Mode 7 applies a reminder button press and finishes the broadcast. Mode 8
 * runs one call of the server push method channel off the main thread: the method names are the
 * names of the Java methods they drive, and every reply is posted to the plugin's main handler.
 */
package app.camera;

import app.capture.ConsumerRunnable;
import app.capture.DayWidgetMethodHandler;
import app.capture.ErrorReportRunnable;
import app.paymentcapture.ListenerRebindTask;
import app.push.ChangeFollowUp;
import app.push.LocalReminderManager;
import app.push.PushListenerHolder;
import app.push.PushManager;
import app.push.PushWorkScheduler;
import app.push.ResultReplyTask;
import app.push.ServerPushPlugin;
import app.push.SessionChangeListener;
import app.push.SessionStore;
import app.push.TokenCallback;
import app.push.TokenFetchTask;
import app.push.WidgetBindingMapper;
import app.push.NotificationCanceller;
import app.push.PushLease;
import app.push.ReminderScheduler;
import app.push.ReminderSession;

import planner.offline.OfflinePlanner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.draradex.app.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class ExecuteCallTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public ExecuteCallTask(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                // CameraX's GL renderer set-up for the output configuration in second; the
                // processor has no renderer of its own to set up, so the completer is told it is
                // ready.
                ((CallbackToFutureAdapter.Completer) this.third).set(null);
                return;
            case 9:
            case 10: {
                // WorkManager's executeAsync body: unless cancelled meanwhile, run the block and
                // complete with its result or its failure.
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.second;
                if (((AtomicBoolean) this.first).get()) {
                    return;
                }
                try {
                    completer.set(((Function0) this.third).invoke());
                } catch (Throwable failure) {
                    completer.setException(failure);
                }
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) this.first;
                Intent intent = (Intent) this.second;
                Intent current = (Intent) this.third;
                boolean opened;
                try {
                    opened = openNotification(activity.getApplicationContext(), intent);
                } catch (RuntimeException e) {
                    // A failed hand-off leaves the intent as it is; this thread must not die.
                    opened = false;
                }
                if (opened) {
                    // The activity intent is replaced by the launcher intent if it is still the
                    // one handled here, so a recreated activity does not hand it over again.
                    activity.runOnUiThread(() -> {
                        if (activity.getIntent() == current) {
                            activity.setIntent(new Intent(activity, MainActivity.class)
                                    .setAction("android.intent.action.MAIN")
                                    .addCategory("android.intent.category.LAUNCHER")
                                    .setPackage(activity.getPackageName()));
                        }
                    });
                }
                return;
            }
            case 6:
                DayWidgetMethodHandler.Companion.handleMethodCall(
                        (MethodChannel.Result) this.third, (DayWidgetMethodHandler) this.second, (MethodCall) this.first);
                return;
            case 7: {
                BroadcastReceiver.PendingResult pending = (BroadcastReceiver.PendingResult) this.third;
                try {
                    LocalReminderManager.INSTANCE.handleButton((Context) this.first, (Intent) this.second);
                } finally {
                    pending.finish();
                }
                return;
            }
            case 8: {
                MethodCall call = (MethodCall) this.first;
                ServerPushPlugin plugin = (ServerPushPlugin) this.second;
                MethodChannel.Result result = (MethodChannel.Result) this.third;
                Runnable reply;
                try {
                    reply = dispatch(call.method, call.arguments instanceof Map ? (Map) call.arguments : Collections.emptyMap(), plugin, result);
                } catch (Exception e) {
                    reply = new ErrorReportRunnable(result, 2);
                }
                // A null reply means a registration task answers later.
                if (reply != null) {
                    plugin.mainHandler.post(reply);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown mode " + this.mode);
        }
    }

    /**
     * Records a tapped server card as the pending open of its session, or a tapped reminder card
     * as the planner's pending open, and tells Dart. The extras must be exactly the ones the card
     * was built with and the data URI the one they rebuild, else the intent is ignored.
     */
    private static boolean openNotification(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        if ("com.draradex.app.push.OPEN".equals(intent.getAction())) {
            String notificationId = intent.getStringExtra("notification_id");
            String bindingId = intent.getStringExtra("binding_id");
            long generation = intent.getLongExtra("generation", -1L);
            if (!extras.keySet().equals(new HashSet<>(Arrays.asList("notification_id", "binding_id", "generation")))
                    || notificationId == null || bindingId == null
                    || !Objects.equals(intent.getData(), PushManager.buildNotificationUri(bindingId, generation, notificationId))
                    || !PushManager.INSTANCE.getStateManager(context).setPending(bindingId, generation, notificationId)) {
                return false;
            }
            SessionChangeListener listener = PushListenerHolder.listener;
            if (listener != null) {
                listener.invoke();
            }
            return true;
        }
        if ("com.draradex.app.OPEN_LOCAL_REMINDER".equals(intent.getAction())) {
            String id = intent.getStringExtra("id");
            long epoch = intent.getLongExtra("epoch", -1L);
            if (!extras.keySet().equals(new HashSet<>(Arrays.asList("id", "epoch"))) || id == null
                    || !Objects.equals(intent.getData(), LocalReminderManager.buildReminderUri(epoch, id))
                    || !LocalReminderManager.INSTANCE.getStore(context).openSlot(epoch, id)) {
                return false;
            }
            SessionChangeListener listener = LocalReminderManager.listener;
            if (listener != null) {
                listener.invoke();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one server push method and returns the reply to post, or null when a registration task
     * posts it. The local reminder methods are further cases of the same switch.
     */
    private static Runnable dispatch(String method, Map args, ServerPushPlugin plugin, MethodChannel.Result result) throws Exception {
        Context context = plugin.context;
        PushManager pushManager = PushManager.INSTANCE;
        SessionStore store = pushManager.getStateManager(context);
        switch (method) {
            case "saveConfiguration":
                pushManager.saveConfiguration(context, args);
                return new ConsumerRunnable(result, null, 0);
            case "resolveProvider":
                return new ConsumerRunnable(result, PushManager.resolveProvider(context), 0);
            case "canPostNotifications":
                return new ConsumerRunnable(result, PushManager.canPostNotifications(context), 0);
            case "canScheduleExact":
                return new ConsumerRunnable(result, LocalReminderManager.canScheduleExact(context), 0);
            case "clearServerPushNotifications":
                PushManager.clearServerPushNotifications(context);
                return new ConsumerRunnable(result, null, 0);
            case "claimSession":
                store.claimSession(ServerPushPlugin.requireOwner(args), (String) args.get("session"));
                return new ConsumerRunnable(result, null, 0);
            case "registerToken":
                return registerToken(ServerPushPlugin.requireOwner(args), plugin, result, store);
            case "mapBinding": {
                // The binding id the server gave this registration; only its owner and generation
                // may set it, and with it the lease exists and the push jobs are queued.
                String owner = ServerPushPlugin.requireOwner(args);
                long generation = ((Number) args.get("generation")).longValue();
                String bindingId = (String) args.get("binding_id");
                UUID.fromString(bindingId);
                boolean mapped;
                synchronized (store) {
                    mapped = owner.equals(store.getOwner()) && store.getGeneration() == generation;
                    if (mapped) {
                        store.mutate(new WidgetBindingMapper(bindingId, store, owner, generation));
                    }
                }
                if (mapped) {
                    PushWorkScheduler.scheduleTokenRotation(context, true);
                    PushWorkScheduler.schedulePushMaintenance(context, true);
                }
                return new ConsumerRunnable(result, mapped, 0);
            }
            case "updateWidgetSettings":
                return new ConsumerRunnable(result, store.updateWidgetSettings(ServerPushPlugin.requireOwner(args),
                        (String) args.get("session"), (Boolean) args.get("active"), (Boolean) args.get("supported"),
                        (Boolean) args.get("notifications_enabled"), (Boolean) args.get("notification_permission"),
                        new ChangeFollowUp(plugin, 2)), 0);
            case "advanceSession":
                return new ConsumerRunnable(result, store.advanceSession(ServerPushPlugin.requireOwner(args),
                        (String) args.get("session"), new ChangeFollowUp(plugin, 3)), 0);
            case "bindSession":
                return new ConsumerRunnable(result, store.bindSession(ServerPushPlugin.requireOwner(args),
                        ((Number) args.get("generation")).longValue(), (String) args.get("binding_id")), 0);
            case "removeWidgetBinding":
                store.removeWidgetBinding(((Number) args.get("generation")).longValue(), ServerPushPlugin.requireOwner(args),
                        (String) args.get("session"), (String) args.get("binding_id"));
                return new ConsumerRunnable(result, null, 0);
            case "getBindingInfo":
                return new ConsumerRunnable(result, store.getBindingInfo(ServerPushPlugin.requireOwner(args),
                        (String) args.get("session")), 0);
            case "getPending":
                return new ConsumerRunnable(result, store.getPending(ServerPushPlugin.requireOwner(args)), 0);
            case "getPendingForSession":
                return new ConsumerRunnable(result, store.getPendingForSession(ServerPushPlugin.requireOwner(args),
                        (String) args.get("session")), 0);
            case "clearPending":
                store.clearPending(ServerPushPlugin.requireOwner(args), (String) args.get("session"),
                        (String) args.get("request"));
                return new ConsumerRunnable(result, null, 0);
            case "clearSession":
                store.clearSession((String) args.get("session"), new ListenerRebindTask(context, 3));
                return new ConsumerRunnable(result, null, 0);
            // ---- local reminders (OfflinePlanner through LocalReminderManager) ----
            case "setEnabled": {
                boolean enabled = (Boolean) args.get("enabled");
                planner(context).setEnabled(ServerPushPlugin.requireOwner(args), (String) args.get("session"), enabled,
                        new ChangeFollowUp(plugin, enabled ? 0 : 1));
                return new ConsumerRunnable(result, null, 0);
            }
            case "getStatus":
                return new ConsumerRunnable(result, planner(context).getStatus(), 0);
            case "setSnoozeMinutes":
                planner(context).setSnoozeMinutes(reminderLease(context, args), ((Number) args.get("minutes")).intValue());
                return new ConsumerRunnable(result, null, 0);
            case "getPendingOpen":
                return new ConsumerRunnable(result, planner(context).getPendingOpen(ServerPushPlugin.requireOwner(args),
                        (String) args.get("session")), 0);
            case "clearPendingOpen":
                planner(context).clearPending(ServerPushPlugin.requireOwner(args), (String) args.get("session"),
                        (String) args.get("id"), (String) args.get("open_sequence"));
                return new ConsumerRunnable(result, null, 0);
            case "storePlan":
                planner(context).storePlan(reminderLease(context, args), (String) args.get("cache_key"),
                        new JSONObject((Map) args.get("plan")), (String) args.get("timezone"),
                        ((Number) args.get("access_until")).longValue(), ((Number) args.get("sequence")).longValue(),
                        new NotificationCanceller(plugin, 0));
                ReminderScheduler.reschedule(context);
                return new ConsumerRunnable(result, null, 0);
            case "getCachedPlan":
                return new ConsumerRunnable(result, plain(planner(context).getCachedPlan(reminderLease(context, args),
                        (String) args.get("cache_key"))), 0);
            case "findTask":
                return new ConsumerRunnable(result, plain(planner(context).findTask(reminderLease(context, args),
                        (String) args.get("task_id"))), 0);
            case "getAccessInfo":
                return new ConsumerRunnable(result, planner(context).getAccessInfo((String) args.get("session")), 0);
            case "revokeAccess":
                planner(context).revokeAccess((String) args.get("session"));
                ReminderScheduler.reschedule(context);
                return new ConsumerRunnable(result, null, 0);
            case "getSequence":
                return new ConsumerRunnable(result, planner(context).getSequence(ServerPushPlugin.requireOwner(args),
                        (String) args.get("session")), 0);
            case "enqueueCommand":
                planner(context).enqueueCommand(reminderLease(context, args), new JSONObject((Map) args.get("command")),
                        new NotificationCanceller(plugin, 1));
                ReminderScheduler.reschedule(context);
                return new ConsumerRunnable(result, null, 0);
            case "getCommands":
                return new ConsumerRunnable(result, plain(planner(context).getCommands(reminderLease(context, args))), 0);
            case "acceptCommand":
                planner(context).acceptCommand(reminderLease(context, args), (String) args.get("command_id"),
                        new NotificationCanceller(plugin, 2));
                ReminderScheduler.reschedule(context);
                return new ConsumerRunnable(result, null, 0);
            case "resolveCommand":
                planner(context).resolveCommand(reminderLease(context, args), (String) args.get("command_id"),
                        (Boolean) args.get("conflicted"));
                ReminderScheduler.reschedule(context);
                return new ConsumerRunnable(result, null, 0);
            case "clearWithSnapshot": {
                long sequence = planner(context).clearWithSnapshot(reminderLease(context, args), (String) args.get("task_id"),
                        System.currentTimeMillis(), new NotificationCanceller(plugin, 3));
                ReminderScheduler.reschedule(context);
                return new ConsumerRunnable(result, sequence, 0);
            }
            case "finishSequence":
                planner(context).finishSequence(reminderLease(context, args), ((Number) args.get("sequence")).longValue(),
                        (Boolean) args.get("rollback"));
                ReminderScheduler.reschedule(context);
                return new ConsumerRunnable(result, null, 0);
            case "getSnoozedSlots":
                return new ConsumerRunnable(result, planner(context).getSnoozedSlots(), 0);
            case "getCompletableSlots":
                return new ConsumerRunnable(result, planner(context).getCompletableSlots(), 0);
            case "syncSchedule": {
                PushLease lease = store.getLease();
                if (lease == null) {
                    return new ErrorReportRunnable(result, 2);
                }
                LocalReminderManager.INSTANCE.syncSchedule(context, lease);
                return new ConsumerRunnable(result, null, 0);
            }
            case "processPending":
                LocalReminderManager.INSTANCE.processPending(context);
                return new ConsumerRunnable(result, null, 0);
            case "refreshAndReschedule":
                LocalReminderManager.INSTANCE.refreshAndReschedule(context);
                return new ConsumerRunnable(result, null, 0);
            default:
                return new ErrorReportRunnable(result, 1);
        }
    }

    private static OfflinePlanner planner(Context context) {
        return LocalReminderManager.INSTANCE.getStore(context);
    }

    /** The planner's session, when it is the caller's owner and session; otherwise the call fails. */
    private static ReminderSession reminderLease(Context context, Map args) {
        OfflinePlanner planner = planner(context);
        synchronized (planner) {
            if (!planner.isCurrentSession(ServerPushPlugin.requireOwner(args), (String) args.get("session"))) {
                throw new IllegalStateException("Reminder session changed.");
            }
            return planner.getSession();
        }
    }

    /** JSON as the channel sends it: objects as maps, arrays as lists, JSON null as null. */
    private static Object plain(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int index = 0; index < ((JSONArray) value).length(); index++) {
                list.add(plain(((JSONArray) value).opt(index)));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(plain(element));
            }
            return list;
        }
        return JSONObject.NULL.equals(value) ? null : value;
    }

    /**
     * Moves the session to the provider in use and fetches that provider's token; the token task
     * stores it and answers with the session payload. A second HMS fetch while one waits is busy.
     */
    private static Runnable registerToken(String owner, ServerPushPlugin plugin, MethodChannel.Result result, SessionStore store)
            throws Exception {
        Context context = plugin.context;
        String provider = PushManager.resolveProvider(context);
        if (provider == null) {
            return new ErrorReportRunnable(result, 3);
        }
        long generation;
        synchronized (store) {
            store.setProvider(provider);
            generation = store.getGeneration();
        }
        if (provider.equals("hms")) {
            try {
                ServerPushPlugin.serialExecutor.execute(new TokenFetchTask(generation, result, plugin, store, owner, provider));
            } catch (RejectedExecutionException e) {
                return () -> result.error("PUSH_BUSY", "Registration pending.", null);
            }
            return null;
        }
        if (!PushManager.INSTANCE.ensureDefaultApp(context)) {
            return new ErrorReportRunnable(result, 3);
        }
        TokenCallback callback = new TokenCallback(generation, result, plugin, store, owner, provider);
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(callback::invoke)
                .addOnFailureListener(new CallbackAdapter(0, plugin, result));
        return null;
    }
}
