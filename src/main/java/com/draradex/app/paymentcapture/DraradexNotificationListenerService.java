/*
 * Notification listener that turns notifications from monitored packages into capture work. Each
 * posted notification becomes NotificationMetadata (trimmed package name, hashed key, post time,
 * summary and ongoing flags) and is filtered. A PaymentCaptureReadSession opens only when an owner
 * is enabled and the package is in that owner's card alias set or a discovery for that owner is
 * recorded. A MaintenanceTask for that session then goes to the dispatcher. Connection callbacks
 * update CaptureListenerManager's state and send a capturesChanged event to any registered
 * listener.
 */
package com.draradex.app.paymentcapture;

import app.callback.CallbackHandler;

import app.capture.DispatchAction;
import app.capture.JsonActionFunction;

import binding.ListenerBindState;

import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureListenerHolder;
import app.paymentcapture.CaptureListenerManager;
import app.paymentcapture.CaptureState;
import app.paymentcapture.ListenerRebindTask;
import app.paymentcapture.MaintenanceTask;
import app.paymentcapture.NotificationMetadata;
import app.paymentcapture.PaymentCaptureReadSession;
import app.paymentcapture.PaymentCaptureRegistry;
import app.paymentcapture.SensitiveTextRedactor;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DraradexNotificationListenerService extends NotificationListenerService {
    /**
     * Created on first use through the CallbackHandler initializer; onNotificationPosted casts the
     * value to CaptureState.
     */
    public final Lazy lazyProcessor;

    public DraradexNotificationListenerService() {
        this.lazyProcessor = LazyKt.lazy(new CallbackHandler(2, this));
    }

    /**
     * Returns null for null, empty or whitespace-only text, and otherwise the trimmed text cut to
     * 2000 characters; for example "  abc  " becomes "abc".
     */
    public static String normalizeText(CharSequence charSequence) {
        String text;
        if (charSequence == null) {
            text = null;
        } else {
            text = charSequence.toString();
        }
        String nonEmpty = null;
        if (text != null) {
            String trimmed = StringsKt.trim(text).toString();
            if (trimmed != null && trimmed.length() > 0) {
                nonEmpty = trimmed;
            }
            if (nonEmpty != null) {
                return StringsKt.take(nonEmpty, 2000);
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext().getApplicationContext();
        // Rebinding runs on the registry pool, and a rejected submission is ignored.
        PaymentCaptureRegistry.pool.tryExecute(new ListenerRebindTask(context, 1));
    }

    @Override
    public void onDestroy() {
        Context context = getApplicationContext();
        // The manager state is invalidated before super.onDestroy, with false here and true on
        // disconnect.
        CaptureListenerManager.INSTANCE.invalidate(context, false);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        ListenerBindState listenerState = CaptureListenerManager.INSTANCE.getState(getApplicationContext());
        synchronized (listenerState) {
            // The flag is written while holding the state object's monitor.
            listenerState.bound = true;
        }
        JsonActionFunction captureListener;
        synchronized (CaptureListenerHolder.lock) {
            // The listener is read under CaptureListenerHolder.lock, but emit is called after the
            // lock is released.
            captureListener = CaptureListenerHolder.listener;
        }
        if (captureListener != null) {
            captureListener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        CaptureListenerManager.INSTANCE.invalidate(getApplicationContext(), true);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        NotificationMetadata metadata;
        if (statusBarNotification != null) {
            Notification notification = statusBarNotification.getNotification();
            if (notification == null) {
                return;
            }

            String rawPackageName = statusBarNotification.getPackageName();
            // A null package name becomes empty, which the filter below rejects, and longer names
            // are cut to 255 characters.
            String packageName = StringsKt.take(rawPackageName == null ? "" : rawPackageName, 255);
            String rawKey = statusBarNotification.getKey();
            // Only the hashed key is kept in the metadata; the raw key goes no further.
            String notificationToken = SensitiveTextRedactor.hashToken(rawKey == null ? "" : rawKey);
            long postedAtMillis = statusBarNotification.getPostTime();
            boolean isGroupSummary = (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
            // A notification counts as ongoing if either the record or the notification's own flag
            // bit says so.
            boolean isOngoing = statusBarNotification.isOngoing() || (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
            metadata = new NotificationMetadata(packageName, notificationToken, postedAtMillis, isGroupSummary, isOngoing);
            // The lazy value is built here on the first non-null notification that has a
            // Notification.
            CaptureState control = (CaptureState) this.lazyProcessor.getValue();
            DispatchAction dispatchAction = new DispatchAction(notification, metadata, this, 4);
            // The app's own notifications, a blank package or token, a missing post time, group
            // summaries and ongoing notifications are all skipped before any preference is read.
            if (!packageName.equals(control.selfPackage)
                    && !StringsKt.isBlank(packageName)
                    && !StringsKt.isBlank(notificationToken)
                    && postedAtMillis > 0L
                    && !isGroupSummary
                    && !isOngoing) {
                CaptureController captureController = control.controller;
                // isMonitored is checked before the controller lock is taken, so unmonitored
                // packages never wait on it.
                boolean monitored = CaptureController.isMonitored(packageName);
                PaymentCaptureReadSession session = null;
                if (monitored) {
                    synchronized (captureController.lock) {
                        String owner = captureController.currentOwnerUserId();
                        // The owner, its enabled flag, the alias set, the discovery fields and the
                        // generation stored in the session are all read under one hold of the
                        // controller lock.
                        if (owner != null && captureController.preferences.getBoolean(CaptureController.enabledKey(owner), false)) {
                            // A session opens only for a package listed for the enabled owner
                            // or while a discovery for that same owner is recorded.
                            SharedPreferences prefs = captureController.preferences;
                            String cardKey = CaptureController.sourceAccessKey(owner);
                            Set emptySet = EmptySet.INSTANCE;
                            // A missing alias set falls back to the empty set, so an owner without
                            // aliases depends on discovery alone.
                            Set aliases = prefs.getStringSet(cardKey, emptySet);
                            if (aliases == null) {
                                aliases = emptySet;
                            }
                            boolean listed = aliases.contains(packageName);
                            // Discovery needs the stored digest to equal this owner's digest and a
                            // positive expiry; the expiry is not compared with the current time
                            // here.
                            boolean discovering = Intrinsics.areEqual(
                                    captureController.preferences.getString("discovery_owner_digest", null),
                                    CaptureController.ownerDigest(owner))
                                    && captureController.preferences.getLong("discovery_expires_at_ms", 0L) > 0L;
                            if (listed || discovering) {
                                session = new PaymentCaptureReadSession(owner, captureController.generation());
                            }
                        }
                    }
                }
                if (session != null) {
                    // Submission happens after the lock is released. dispatchAction is built for
                    // every passing notification, but it is handed on only here, and a rejected
                    // submission is ignored.
                    control.dispatcher.tryExecute(new MaintenanceTask(control, session, metadata, dispatchAction, 0));
                }
            }
        }
    }
}
