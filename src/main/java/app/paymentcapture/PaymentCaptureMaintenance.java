/*
 * Plans and runs two broadcast alarms, general maintenance and retention. replan derives each
 * alarm's deadline from the earliest expiries in the database and any pending notification retry,
 * then sets or cancels both. A generation counter in LOCK keeps an older replan from overwriting
 * alarms set by a newer one. runMaintenance does the work, tells the capture listener when
 * anything was removed, and always replans afterwards, even when the run throws.
 */
package app.paymentcapture;

import app.capture.JsonActionFunction;
import app.payments.support.NotificationRetrySupport;
import app.payments.support.Throwables;
import app.state.StateHolder;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.draradex.app.paymentcapture.PaymentCaptureMaintenanceReceiver;

import java.util.concurrent.atomic.AtomicLong;

public final class PaymentCaptureMaintenance {
    /**
     * primary holds the AtomicLong replan generation, and secondary serialises the alarm writes in
     * replan.
     */
    public static final StateHolder LOCK = new StateHolder(13);

    public static final void scheduleAlarm(Context context, AlarmManager alarmManager, long nowMs, MaintenancePlan maintenancePlan, boolean isRetention, boolean exact) {
        // A null plan means nothing is due. The alarm with this action and request code is
        // cancelled, because extras do not take part in PendingIntent matching.
        if (maintenancePlan == null) {
            alarmManager.cancel(createPendingIntent(context, isRetention, null));
            return;
        }
        long deadlineAtMs = maintenancePlan.deadlineAtMs;
        // Exact scheduling is tried first when permitted; a SecurityException from it falls
        // through to the inexact alarm below.
        if (exact) {
            try {
                // RTC_WAKEUP is a wall-clock trigger that wakes the device. The exact path
                // never carries an effective time.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, NotificationRetrySupport.clampDelayForQuietHours(nowMs, deadlineAtMs, true, maintenancePlan.allowEarlyPrivacyDeadline), createPendingIntent(context, isRetention, null));
                return;
            } catch (SecurityException unused) {
            }
        }
        long delayForQuietHours = NotificationRetrySupport.clampDelayForQuietHours(nowMs, maintenancePlan.deadlineAtMs, false, maintenancePlan.allowEarlyPrivacyDeadline);
        // The real deadline travels in the intent only when early firing is allowed and clamping
        // moved the trigger before it. Example: deadline 10,000,000 clamped to 8,000,000 fires at
        // 8,000,000 with effectiveNowMs 10,000,000.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delayForQuietHours, createPendingIntent(context, isRetention, (maintenancePlan.allowEarlyPrivacyDeadline && delayForQuietHours < deadlineAtMs) ? Long.valueOf(deadlineAtMs) : null));
    }

    /**
     * Distinct actions and request codes keep the two alarms as separate PendingIntents, so
     * updating or cancelling one leaves the other alone.
     */
    public static final PendingIntent createPendingIntent(Context context, boolean isRetention, Long effectiveNowMs) {
        String action;
        int requestCode;
        if (isRetention) {
            action = "com.draradex.app.paymentcapture.RUN_RETENTION_MAINTENANCE";
        } else {
            action = "com.draradex.app.paymentcapture.RUN_MAINTENANCE";
        }
        if (isRetention) {
            requestCode = 8423;
        } else {
            requestCode = 8422;
        }
        Intent actionIntent = new Intent(context, PaymentCaptureMaintenanceReceiver.class).setAction(action);
        Intent packageIntent = actionIntent.setPackage(context.getPackageName());
        Intent payloadIntent = packageIntent.putExtra("maintenanceEffectiveNowMs", effectiveNowMs != null ? effectiveNowMs.longValue() : 0L);
        Intrinsics.checkNotNullExpressionValue(payloadIntent, "putExtra(...)");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, payloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
        return pendingIntent;
    }

    public static final void replan(Context context, PaymentCaptureDatabase store, long nowMs) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(store, "store");
        StateHolder holder = LOCK;
        // The generation is taken before any slow work, so a later call supersedes this one; only
        // a call whose number is still current at the end writes alarms.
        long generation = ((AtomicLong) holder.primary).incrementAndGet();
        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
        CaptureController controller = PaymentCaptureRegistry.INSTANCE.getController(appContext);
        SQLiteDatabase discoveryDatabase = store.getReadableDatabase();
        Intrinsics.checkNotNullExpressionValue(discoveryDatabase, "getReadableDatabase(...)");
        // Discovery snapshot expiry and expiry of unselected capture sources feed the general
        // plan.
        Long snapshotExpiresAtMs = PaymentCaptureDatabase.queryMin(discoveryDatabase, "discovery_notification_snapshots", "discovery_expires_at_ms", null, null);
        Long sourceExpiresAtMs = PaymentCaptureDatabase.queryMin(discoveryDatabase, "capture_sources", "discovery_expires_at_ms", "selected = 0", null);
        SQLiteDatabase captureDatabase = store.getReadableDatabase();
        Intrinsics.checkNotNullExpressionValue(captureDatabase, "getReadableDatabase(...)");
        String stageFilterSql = PaymentCaptureDatabase.stageFilterSql;
        // Pending captures without a submission key are counted from their creation time.
        Long oldestPendingAtMs = PaymentCaptureDatabase.queryMin(captureDatabase, "payment_captures", "created_at_ms", "lifecycle_status = ? AND submission_idempotency_key IS NULL AND " + stageFilterSql, new String[]{LifecycleStatus.PENDING.wireName()});
        // Pending captures are kept for 30 days.
        Long pendingExpiresAtMs = oldestPendingAtMs != null ? Long.valueOf(oldestPendingAtMs.longValue() + 2592000000L) : null;
        // Saved and ignored captures are counted from their last update.
        Long oldestFinishedAtMs = PaymentCaptureDatabase.queryMin(captureDatabase, "payment_captures", "updated_at_ms", "lifecycle_status IN (?, ?) AND " + stageFilterSql, new String[]{LifecycleStatus.SAVED.wireName(), LifecycleStatus.IGNORED.wireName()});
        // Saved and ignored captures are kept for 7 days.
        Long finishedExpiresAtMs = oldestFinishedAtMs != null ? Long.valueOf(oldestFinishedAtMs.longValue() + 604800000L) : null;
        Long retryAtMs;
        synchronized (controller.lock) {
            boolean valid = true;
            // A negative nowMs throws before the retry preference is read or written.
            if (nowMs < 0) {
                valid = false;
            }
            if (!valid) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // With a retry pending, a stored positive time is reused. Otherwise nowMs is stored,
            // so the retry is due at once and stays fixed for later replans. A failed commit
            // throws.
            if (controller.isNotificationRetryPending()) {
                Long storedRetry = Long.valueOf(controller.preferences.getLong("notification_retry_at_ms", 0));
                Long storedRetryAtMs = storedRetry.longValue() > 0 ? storedRetry : null;
                if (storedRetryAtMs != null) {
                    retryAtMs = storedRetryAtMs;
                } else {
                    if (!controller.preferences.edit().putLong("notification_retry_at_ms", nowMs).commit()) {
                        valid = false;
                    }
                    if (!valid) {
                        throw new IllegalStateException("Check failed.");
                    }
                    retryAtMs = Long.valueOf(nowMs);
                }
            } else {
                // With no retry pending, any leftover retry time is removed so a later replan
                // cannot plan an alarm from it.
                if (controller.preferences.contains("notification_retry_at_ms")) {
                    if (!controller.preferences.edit().remove("notification_retry_at_ms").commit()) {
                        valid = false;
                    }
                    if (!valid) {
                        throw new IllegalStateException("Check failed.");
                    }
                }
                retryAtMs = null;
            }
        }
        // A null deadlineAtMs yields no plan, which makes scheduleAlarm cancel the general alarm;
        // this plan never fires early.
        Long deadlineAtMs = (Long) CollectionsKt.minOrNull(CollectionsKt.listOfNotNull(new Long[]{snapshotExpiresAtMs, sourceExpiresAtMs, retryAtMs}));
        MaintenancePlan maintenancePlan = deadlineAtMs != null ? new MaintenancePlan(deadlineAtMs.longValue(), false) : null;
        // Retention combines the two capture expiries and is the only plan allowed to fire early.
        Long retentionDeadlineAtMs = (Long) CollectionsKt.minOrNull(CollectionsKt.listOfNotNull(new Long[]{pendingExpiresAtMs, finishedExpiresAtMs}));
        MaintenancePlan retentionPlan = retentionDeadlineAtMs != null ? new MaintenancePlan(retentionDeadlineAtMs.longValue(), true) : null;
        Intrinsics.checkNotNull(alarmManager);
        boolean canExact;
        try {
            // Before API 31 exact alarms need no permission check; if the check itself throws,
            // inexact alarms are used.
            canExact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
        } catch (RuntimeException unused) {
            canExact = false;
        }
        synchronized (holder.secondary) {
            // Only the most recent replan call may touch the alarms.
            if (generation == ((AtomicLong) holder.primary).get()) {
                // Both alarms are attempted even if the first throws; the first failure is
                // rethrown with the second attached as suppressed.
                RuntimeException failure = null;
                try {
                    scheduleAlarm(appContext, alarmManager, nowMs, retentionPlan, true, canExact);
                } catch (RuntimeException e) {
                    failure = e;
                }
                try {
                    scheduleAlarm(appContext, alarmManager, nowMs, maintenancePlan, false, canExact);
                } catch (RuntimeException e) {
                    if (failure == null) {
                        failure = e;
                    } else {
                        Throwables.addSuppressedSafely(failure, e);
                    }
                }
                if (failure != null) {
                    throw failure;
                }
            }
        }
    }

    /**
     * deliveredNowMs also serves as MaintenanceRun's replan base, while effectiveNowMs may be up
     * to an hour later for retention.
     */
    public static final MaintenanceResult runMaintenance(Context context, long deliveredNowMs, long effectiveNowMs) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNull(appContext);
        PaymentCaptureDatabase store = PaymentCaptureRegistry.INSTANCE.getDatabase(appContext);
        CaptureController controller = PaymentCaptureRegistry.INSTANCE.getController(appContext);
        CaptureJobRunner jobRunner = PaymentCaptureRegistry.INSTANCE.createJobRunner(appContext);
        MaintenanceResult result = null;
        try {
            result = NotificationRetrySupport.runWithRetryWindow(store, controller, jobRunner, deliveredNowMs, effectiveNowMs, new MaintenanceRun(appContext, store, deliveredNowMs));
            // The listener is read under its lock but called outside it, so emit never runs while
            // holding CaptureListenerHolder.lock.
            if (!result.removedCaptureIds.isEmpty() || result.removedDiscoverySources > 0) {
                JsonActionFunction listener;
                synchronized (CaptureListenerHolder.lock) {
                    listener = CaptureListenerHolder.listener;
                }
                if (listener != null) {
                    listener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                }
            }
        } catch (Throwable failure) {
            // Even on failure a replan runs before the original throwable propagates, and a replan
            // failure is attached to it as suppressed.
            try {
                throw failure;
            } finally {
                try {
                    scheduleMaintenance(appContext, store, 4);
                } catch (Throwable replanFailure) {
                    Throwables.addSuppressedSafely(failure, replanFailure);
                }
            }
        }
        // result was already dereferenced above, so it is non-null here; the success path replans
        // with the current wall-clock time.
        scheduleMaintenance(appContext, store, 4);
        return result;
    }

    /**
     * Bit 2 swaps in the registry database. runMaintenance passes 4, and 4 & 2 = 0, so its own
     * store is kept.
     */
    public static void scheduleMaintenance(Context context, PaymentCaptureDatabase paymentCaptureDatabase, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            paymentCaptureDatabase = PaymentCaptureRegistry.INSTANCE.getDatabase(context);
        }
        replan(context, paymentCaptureDatabase, System.currentTimeMillis());
    }
}
