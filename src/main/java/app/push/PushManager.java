/*
 * Sets up and shows server push notifications as a singleton. saveConfiguration checks the four
 * push keys and an optional Huawei id, then stores them in the draradex_push_configuration
 * preferences. When stored values change or are removed, it clears the shared session and the
 * "[DEFAULT]" FirebaseApp entry, and ensureDefaultApp later rebuilds that entry from storage.
 * resolveProvider reads the same preferences to pick "hms" or "fcm". showNotification posts a
 * tagged notification that opens MainActivity and that the local reminder store may decorate;
 * clearServerPushNotifications finds those tags and cancels them.
 */
package app.push;

import app.paymentcapture.ListenerRebindTask;
import app.paymentcapture.NotificationBuilders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.draradex.app.MainActivity;
import com.draradex.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;

import app.state.StateHolder;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PushManager {
    /**
     * The synchronized instance methods all lock on this one object, so configuration writes,
     * default-entry creation and lazy session creation never run at the same time; the static
     * methods take no lock.
     */
    public static final PushManager INSTANCE = new PushManager();

    /**
     * Filled lazily by getStateManager and reused afterwards; because it is public and static,
     * assigning it replaces the store every later call sees.
     */
    public static SessionStore stateManager;

    /**
     * Exactly the keys that saveConfiguration writes, compares and removes; resolveProvider needs
     * all four non-blank to allow "fcm".
     */
    public static final List<String> requiredConfigKeys = CollectionsKt.listOf(new String[]{"app_id", "api_key", "sender_id", "project_id"});

    /**
     * Returns false on API 33+ without the runtime notification permission (0 is
     * PERMISSION_GRANTED), when the app's notifications are off, or on API 26+ when the server
     * channel exists with importance 0; a channel not created yet does not block posting.
     */
    public static boolean canPostNotifications(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)
            return false;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (!manager.areNotificationsEnabled()) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = manager.getNotificationChannel("draradex_server_notifications");
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) return false;
        }
        return true;
    }

    /**
     * Returns true at once when a "[DEFAULT]" entry exists. Otherwise it needs all four stored
     * keys: any one missing returns false, and with all present it builds the entry through
     * FirebaseApp.initializeApp and returns true.
     */
    public final synchronized boolean ensureDefaultApp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        for (FirebaseApp app : FirebaseApp.getApps()) {
            // checkNotDeleted() is called on each entry before its name is read; keep that order
            // if the scan changes.
            app.checkNotDeleted();
            if (Intrinsics.areEqual(app.name, "[DEFAULT]")) return true;
        }
        SharedPreferences prefs = context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE);
        String appId = prefs.getString("app_id", null);
        if (appId == null) return false;
        String apiKey = prefs.getString("api_key", null);
        if (apiKey == null) return false;
        String storedSenderId = prefs.getString("sender_id", null);
        if (storedSenderId == null) return false;
        String storedProjectId = prefs.getString("project_id", null);
        if (storedProjectId == null) return false;
        Preconditions.checkNotEmpty(appId, "ApplicationId must be set.");
        Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
        FirebaseApp.initializeApp(context, new FirebaseOptions(appId, apiKey, null, null, storedSenderId, null, null, storedProjectId));
        return true;
    }

    /**
     * The Huawei id is handled first, so it is already saved or removed when a later key check
     * throws.
     */
    public final synchronized void saveConfiguration(
            Context context, Map<String, ? extends Object> configuration
    ) throws JSONException {
        Intrinsics.checkNotNullParameter(context, "context");
        // A string id is saved. A missing or non-string id, when one was stored before, clears the
        // session and then removes the stored id.
        Object value = configuration.get("huawei_app_id");
        String huaweiAppId = value instanceof String ? (String) value : null;
        if (huaweiAppId != null) HuaweiPushConfig.INSTANCE.saveAppId(context, huaweiAppId);
        else if (context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE)
                .getString("huawei_app_id", null) != null) {
            getStateManager(context).clearSession(null, new ListenerRebindTask(context, 4));
            // commit is synchronous and reports failure, so a lost write surfaces as
            // IllegalStateException instead of passing silently.
            if (!context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE)
                    .edit().remove("huawei_app_id").commit())
                throw new IllegalStateException("Check failed.");
        }

        // No "app_id" value, or a null one, means the Firebase keys are being dropped. If no key
        // is stored and no default entry exists, nothing happens. Otherwise the session is
        // cleared, all four keys are removed in one commit and the default entry's b() is called.
        if (configuration.get("app_id") == null) {
            SharedPreferences prefs = context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE);
            FirebaseApp existing = null;
            for (FirebaseApp app : FirebaseApp.getApps()) { app.checkNotDeleted(); if (Intrinsics.areEqual(app.name, "[DEFAULT]")) { existing = app; break; } }
            Iterator<String> it = requiredConfigKeys.iterator();
            boolean present = false;
            while (it.hasNext()) { if (prefs.contains(it.next())) { present = true; break; } }
            if (!present && existing == null) return;
            getStateManager(context).clearSession(null, new ListenerRebindTask(context, 6));
            SharedPreferences.Editor edit = prefs.edit();
            for (String key : requiredConfigKeys) edit.remove(key);
            if (!edit.commit()) throw new IllegalStateException("Check failed.");
            if (existing != null) existing.delete();
            return;
        }

        // Each value must be a String, and a missing or non-string value throws a bare
        // IllegalArgumentException. No Firebase key has been written at this point.
        Object raw = configuration.get("app_id");
        String appId = raw instanceof String ? (String) raw : null;
        if (appId == null) throw new IllegalArgumentException();
        raw = configuration.get("api_key");
        String apiKey = raw instanceof String ? (String) raw : null;
        if (apiKey == null) throw new IllegalArgumentException();
        raw = configuration.get("sender_id");
        String senderId = raw instanceof String ? (String) raw : null;
        if (senderId == null) throw new IllegalArgumentException();
        raw = configuration.get("project_id");
        String projectId = raw instanceof String ? (String) raw : null;
        if (projectId == null) throw new IllegalArgumentException();
        // matches() needs the whole string to fit. For example "1:123:android:ab12" passes and
        // "1:123:ios:ab12" fails. API keys take 20 to 120 letters, digits, '_' or '-'; sender ids
        // 3 to 30 digits; project ids a lowercase letter plus 4 to 62 lowercase letters, digits or
        // hyphens.
        if (!Pattern.compile("1:[0-9]+:android:[a-fA-F0-9]+").matcher(appId).matches()) throw new IllegalArgumentException("Failed requirement.");
        if (!Pattern.compile("[A-Za-z0-9_-]{20,120}").matcher(apiKey).matches()) throw new IllegalArgumentException("Failed requirement.");
        if (!Pattern.compile("[0-9]{3,30}").matcher(senderId).matches()) throw new IllegalArgumentException("Failed requirement.");
        if (!Pattern.compile("[a-z][a-z0-9-]{4,62}").matcher(projectId).matches()) throw new IllegalArgumentException("Failed requirement.");
        SharedPreferences prefs = context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE);
        // Incoming values are keyed like the stored ones so the loop below can compare them key by
        // key.
        Map<String, String> incoming = MapsKt.mapOf(
                new Pair("app_id", appId),
                new Pair("api_key", apiKey),
                new Pair("sender_id", senderId),
                new Pair("project_id", projectId)
        );
        // A stored configuration that differs from the incoming one resets the session and the default app.
        boolean anyStored = false;
        // The comparison runs only when some key is already stored, so a first save never resets
        // anything. If stored sender_id is "123" and the incoming one is "456", the mismatch
        // clears the session once, calls b() on the default entry and breaks. A key absent from
        // storage reads as null and also counts as a mismatch.
        Iterator<String> it = requiredConfigKeys.iterator();
        while (it.hasNext()) { if (prefs.contains(it.next())) { anyStored = true; break; } }
        if (anyStored) {
            Iterator<String> it2 = requiredConfigKeys.iterator();
            while (it2.hasNext()) {
                String key = it2.next();
                if (!Intrinsics.areEqual(prefs.getString(key, null), incoming.get(key))) {
                    getStateManager(context).clearSession(null, new ListenerRebindTask(context, 7));
                    FirebaseApp app = null;
                    for (FirebaseApp candidate : FirebaseApp.getApps()) {
                        candidate.checkNotDeleted();
                        if (Intrinsics.areEqual(candidate.name, "[DEFAULT]")) { app = candidate; break; }
                    }
                    if (app != null) app.delete();
                    break;
                }
            }
        }
        // All four keys go in one commit. ensureDefaultApp then builds the default entry from them
        // when none exists; its boolean result is ignored.
        if (!prefs.edit().putString("app_id", appId)
                .putString("api_key", apiKey)
                .putString("sender_id", senderId)
                .putString("project_id", projectId)
                .commit())
            throw new IllegalStateException("Check failed.");
        ensureDefaultApp(context);
    }

    /**
     * Creates the store once, on the application context so the cached store keeps no reference to
     * the caller's context. Synchronization stops two threads from each creating a store.
     */
    public final synchronized SessionStore getStateManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SessionStore manager = stateManager;
        if (manager != null) { return manager; }
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        SessionStore created = new SessionStore(
                new StateHolder(appContext, "draradex_push_state", "draradex_notification_push_v1")
        );
        stateManager = created;
        return created;
    }

    /**
     * Returns versionName, "+" and the version code, e.g. "1.4.0+42". It uses the long code on API
     * 28+ and the int field before, and throws NameNotFoundException if the package lookup fails.
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        Intrinsics.checkNotNullParameter(context, "context");
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? info.getLongVersionCode()
                : info.versionCode;
        return info.versionName + "+" + versionCode;
    }

    /**
     * Returns false only when canPostNotifications refuses; otherwise it posts and returns true.
     * The channel is created on every call, and re-creating an existing channel keeps the
     * importance the user set.
     */
    public final boolean showNotification(
            Context context,
            PushLease lease,
            String notificationId,
            String preparedTitle,
            String preparedBody
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        long generation = lease.generation;
        String bindingId = lease.bindingId;
        if (!canPostNotifications(context)) return false;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(
                    "draradex_server_notifications",
                    "\u0423\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f SAMPLEAPP",
                    NotificationManager.IMPORTANCE_HIGH
            ));
        }
        // Ids travel both in the data URI and in extras. PendingIntent matching ignores extras, so
        // the distinct URI keeps intents for different notifications apart.
        Intent launch = new Intent(context, MainActivity.class)
                .setAction("com.draradex.app.push.OPEN")
                .setPackage(context.getPackageName())
                .setData(buildNotificationUri(bindingId, generation, notificationId))
                .putExtra("notification_id", notificationId)
                .putExtra("binding_id", bindingId)
                .putExtra("generation", generation);
        Intrinsics.checkNotNullExpressionValue(launch, "putExtra(...)");
        // The request code comes from the notification id. FLAG_UPDATE_CURRENT refreshes the
        // extras of a matching intent, and FLAG_IMMUTABLE stops the receiver from changing it.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                notificationId.hashCode(),
                launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        @SuppressWarnings("deprecation")
        Notification publicVersion = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? NotificationBuilders.serverNotificationBuilder(context)
                : new Notification.Builder(context))
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("SAMPLEAPP")
                .setContentText("\u041d\u043e\u0432\u043e\u0435 \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u0435")
                .build();
        Intrinsics.checkNotNullExpressionValue(publicVersion, "build(...)");
        // Because visibility is VISIBILITY_PRIVATE, the generic publicVersion built above stands
        // in for the real title and body on a secure lock screen. setOnlyAlertOnce keeps updates
        // from alerting again, and auto-cancel dismisses the notification on tap.
        @SuppressWarnings("deprecation")
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? NotificationBuilders.serverNotificationBuilder(context)
                : new Notification.Builder(context))
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(preparedTitle)
                .setContentText(preparedBody)
                .setStyle(new Notification.BigTextStyle().bigText(preparedBody))
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(publicVersion);
        Intrinsics.checkNotNullExpressionValue(builder, "setPublicVersion(...)");
        // Decoration applies only when the offline store holds a lease for the same owner whose
        // session equals the current session id. In that case the slot posted for that epoch and
        // notification id, if any, lets configureNotification change the builder.
        planner.offline.OfflinePlanner store = LocalReminderManager.INSTANCE.getStore(context);
        ReminderSession planned = store.getSession();
        boolean plannedPresented =
                planned != null
                        && Intrinsics.areEqual(planned.owner, lease.owner)
                        && planned.session.equals(getStateManager(context).getSessionId());
        if (plannedPresented) {
            ReminderSlot slot = store.slotForAction(planned.epoch, notificationId);
            if (slot != null) {
                LocalReminderManager.configureNotification(context, builder, planned, slot);
            }
        }
        // The tag carries the notification id and the id is fixed at 1, so posting the same
        // notification id again replaces the earlier card. clearServerPushNotifications finds
        // these cards by the tag prefix.
        manager.notify(
                "draradex-server-push:".concat(notificationId),
                1,
                builder.build()
        );
        return true;
    }

    /**
     * Cancels the work tagged with the bare prefix, then cancels active notifications whose tag
     * starts with it. Cards whose extras carry the local reminder flag stay, and all matches are
     * collected before any is cancelled.
     */
    public static void clearServerPushNotifications(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        androidx.work.WorkManager.getInstance(context).cancelAllWorkByTag("draradex-server-push");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        StatusBarNotification[] statusBarNotifications = manager.getActiveNotifications();
        Intrinsics.checkNotNullExpressionValue(statusBarNotifications, "getActiveNotifications(...)");
        ArrayList<StatusBarNotification> matches = new ArrayList<>();
        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            // Untagged notifications return null here and are skipped.
            String tag = statusBarNotification.getTag();
            if (tag != null
                    && StringsKt.startsWith(tag, "draradex-server-push:", false)
                    && !statusBarNotification.getNotification().extras.getBoolean(
                            "com.draradex.app.LOCAL_REMINDER_CARD"
                    )) matches.add(statusBarNotification);
        }
        for (StatusBarNotification statusBarNotification : matches)
            manager.cancel(statusBarNotification.getTag(), statusBarNotification.getId());
    }

    public static Uri buildNotificationUri(String bindingId, long generation, String notificationId) {
        Uri uri = new Uri.Builder()
                .scheme("draradex")
                .authority("server-notification")
                .appendPath(bindingId)
                .appendPath(String.valueOf(generation))
                .appendPath(notificationId)
                .build();
        Intrinsics.checkNotNullExpressionValue(uri, "build(...)");
        return uri;
    }

    /** Picks HMS when Huawei services are available and a Huawei app id is stored, otherwise FCM when
     * Google Play services are available and all Firebase keys are stored; null when neither applies. */
    public static String resolveProvider(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Counts as available only when the availability check returns 0.
        boolean gmsAvailable = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
        SharedPreferences prefs = context.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE);
        boolean gmsConfigured = true;
        Iterator<String> it = requiredConfigKeys.iterator();
        while (it.hasNext()) {
            String value = prefs.getString(it.next(), null);
            // A missing value, or one for which StringsKt.isBlank holds, blocks "fcm".
            if (value == null || StringsKt.isBlank(value)) { gmsConfigured = false; break; }
        }
        boolean hmsAvailable;
        // An exception from the availability check counts as unavailable, so resolution can still
        // fall through to "fcm".
        try {
            hmsAvailable = HuaweiApiAvailability.getInstance()
                    .isHuaweiMobileServicesAvailable(
                            context
                    ) == com.huawei.hms.api.ConnectionResult.SUCCESS;
        } catch (RuntimeException ignored) { hmsAvailable = false; }
        boolean hmsConfigured = context
                .getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE)
                .getString("huawei_app_id", null) != null;
        // Huawei wins when both providers qualify, so both available and configured gives "hms".
        if (hmsAvailable && hmsConfigured) return "hms";
        if (gmsAvailable && gmsConfigured) return "fcm";
        return null;
    }
}
