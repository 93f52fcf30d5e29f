/*
 * Tracks whether the app's notification listener has permission and is bound, and asks for a
 * rebind when capture is enabled but the listener is not bound. A single, lazily created
 * ListenerBindState holds the bound flag, the last rebind time and the rebind task, and every
 * access to it is synchronized on that object. invalidate marks the state unbound and notifies the
 * capture listener; rebindIfNeeded throttles rebind requests using elapsed realtime.
 */
package app.paymentcapture;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.draradex.app.paymentcapture.DraradexNotificationListenerService;

import java.util.ArrayList;

import app.capture.JsonActionFunction;
import binding.ListenerBindState;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CaptureListenerManager {
    public static final CaptureListenerManager INSTANCE = new CaptureListenerManager();
    public static ListenerBindState state;

    public static boolean isListenerAccessGranted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // From API 27 the NotificationManager answers directly. Older versions parse the
            // secure setting, a colon-separated list of flattened component names, and look for
            // this service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                return context.getSystemService(NotificationManager.class).isNotificationListenerAccessGranted(new ComponentName(context, DraradexNotificationListenerService.class));
            }
            String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            if (enabledListeners == null) {
                enabledListeners = "";
            }
            ArrayList components = new ArrayList();
            for (String flattened : (Iterable<String>) StringsKt.split(enabledListeners, new char[]{':'}, false, 0)) {
                ComponentName component = ComponentName.unflattenFromString(flattened);
                // Entries that do not parse as component names are skipped.
                if (component != null) {
                    components.add(component);
                }
            }
            if (!components.isEmpty()) {
                int size = components.size();
                for (int index = 0; index < size; index++) {
                    if (Intrinsics.areEqual((ComponentName) components.get(index), new ComponentName(context, DraradexNotificationListenerService.class))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (RuntimeException unused) {
            // Any runtime failure counts as access not granted.
            return false;
        }
    }

    /**
     * Creation is synchronized on the manager, so concurrent first calls share one state, built
     * with a kind 0 rebind task and the elapsed-realtime clock.
     */
    public final synchronized ListenerBindState getState(Context context) {
        ListenerBindState current = state;
        if (current == null) {
            ListenerBindState created = new ListenerBindState();
            created.rebindTask = new ListenerRebindTask(context, 0);
            created.clock = ElapsedRealtimeClock.INSTANCE;
            state = created;
            current = created;
        }
        return current;
    }

    public final boolean isActive(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Active needs both granted access and a bound state; the bound flag alone is not enough.
        if (isListenerAccessGranted(context)) {
            ListenerBindState bindState = getState(context);
            synchronized (bindState) {
                if (bindState.bound) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The capture listener is notified even when rebind is false.
     */
    public final void invalidate(Context context, boolean rebind) {
        ListenerBindState bindState = getState(context);
        synchronized (bindState) {
            bindState.bound = false;
        }
        JsonActionFunction jsonActionListener;
        synchronized (CaptureListenerHolder.lock) {
            jsonActionListener = CaptureListenerHolder.listener;
        }
        if (jsonActionListener != null) {
            jsonActionListener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
        }
        if (rebind) {
            rebindIfNeeded(context);
        }
    }

    public final boolean rebindIfNeeded(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Without access the state is forced unbound and false is returned. The return value
        // reports access, not whether a rebind was requested.
        if (!isListenerAccessGranted(context)) {
            ListenerBindState bindState = getState(context);
            synchronized (bindState) {
                bindState.bound = false;
            }
            return false;
        }
        CaptureController controller = PaymentCaptureRegistry.INSTANCE.getController(context);
        ListenerBindState bindState = getState(context);
        // Capture counts as enabled only when an owner digest is stored and the enabled flag is
        // set.
        boolean captureEnabled = controller.getOwnerDigest() != null && controller.isEnabled();
        synchronized (bindState) {
            if (captureEnabled) {
                if (!bindState.bound) {
                    long longValue = ((Number) ((Function0) bindState.clock).invoke()).longValue();
                    // A clock value below the stored one also allows a rebind. For example, with a
                    // last rebind at 10000, a clock of 35000 gives 25000, which is too soon; 40000
                    // gives 30000 and rebinds.
                    Long lastRebindAt = (Long) bindState.lastRebindAt;
                    // Request a rebind at most once every 30 seconds.
                    if (lastRebindAt == null || longValue < lastRebindAt.longValue() || longValue - lastRebindAt.longValue() >= 30000) {
                        // The time is stored before the task runs, so a failed rebind still waits
                        // out the 30 seconds. The task's runtime errors are swallowed.
                        bindState.lastRebindAt = Long.valueOf(longValue);
                        try {
                            ((ListenerRebindTask) bindState.rebindTask).invoke();
                        } catch (RuntimeException unused) {
                        }
                    }
                }
            }
        }
        return true;
    }
}
