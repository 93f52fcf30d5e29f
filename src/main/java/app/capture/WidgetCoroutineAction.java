/*
 * Zero-argument callable whose a() does one of five jobs chosen by mode, each on the object held
 * in b. Modes 0 and 1 both return whether a DayWidgetActionActivity can interact. Mode 2 sends a
 * capturesChanged message to the registered capture listener, if there is one. Mode 3 cancels
 * every payment-capture notification. The default mode shuts down a t0.r_2 manager: it cancels the
 * coroutine job, calls g(), and closes the connection. Any throwable leaves a() unchanged through
 * sneakyThrow.
 */
package app.capture;

import app.paymentcapture.CaptureListenerHolder;
import app.paymentcapture.PaymentCaptureNotifier;

import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WidgetCoroutineAction extends FunctionReferenceImpl implements Function0 {
    /**
     * Must match the runtime type of b, because each branch casts b to the type it expects.
     */
    public final int mode;

    public WidgetCoroutineAction(
            int arity,
            Object receiver,
            Class owner,
            String name,
            String signature,
            int callable,
            int constraint,
            int mode) {
        super(arity, receiver, owner, name, signature, callable);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        try {
            switch (mode) {
                case 0:
                    DayWidgetActionActivity activity = (DayWidgetActionActivity) receiver;
                    return activity.canInteract();
                case 1:
                    DayWidgetActionActivity sameActivity = (DayWidgetActionActivity) receiver;
                    return sameActivity.canInteract();
                case 2:
                    CaptureListenerHolder holder = (CaptureListenerHolder) receiver;
                    holder.getClass();
                    // The listener is read under CaptureListenerHolder.lock so a concurrent
                    // register or clear is seen consistently. send runs after the lock is
                    // released, so listener code never runs while the lock is held.
                    JsonActionFunction currentListener;
                    synchronized (CaptureListenerHolder.lock) {
                        currentListener = CaptureListenerHolder.listener;
                    }
                    // If no listener is registered, nothing is sent, but the branch still returns
                    // the same Unit.INSTANCE value.
                    if (currentListener != null) {
                        // The payload pairs the key "type" with the value "capturesChanged".
                        currentListener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                    }
                    return Unit.INSTANCE;
                case 3:
                    NotificationManager notificationManager = ((PaymentCaptureNotifier) receiver).notificationManager;
                    try {
                        StatusBarNotification[] activeNotificationList =
                                notificationManager.getActiveNotifications();
                        Intrinsics.checkNotNullExpressionValue(activeNotificationList, "getActiveNotifications(...)");
                        ArrayList captureNotifications = new ArrayList();
                        for (StatusBarNotification statusBarNotification : activeNotificationList) {
                            // Only notifications posted with id 1 and a tag that StringsKt.startsWith matches
                            // against "payment-capture-" are collected. Untagged notifications are
                            // skipped before the match is tried.
                            if (statusBarNotification.getId() == 1) {
                                String tag = statusBarNotification.getTag();
                                if (tag != null && StringsKt.startsWith(tag, "payment-capture-", false)) {
                                    captureNotifications.add(statusBarNotification);
                                }
                            }
                        }
                        Iterator it = captureNotifications.iterator();
                        while (it.hasNext()) {
                            StatusBarNotification captureNotification = (StatusBarNotification) it.next();
                            // Each notification is cancelled by its tag and id together, because
                            // notifications that share id 1 are told apart only by tag.
                            notificationManager.cancel(captureNotification.getTag(), captureNotification.getId());
                        }
                        // TRUE means the pass finished, even when nothing matched. A
                        // RuntimeException from the manager yields FALSE instead of propagating.
                        return Boolean.TRUE;
                    } catch (RuntimeException exception) {
                        return Boolean.FALSE;
                    }
                default:
                    t0.r_2 manager = (t0.r_2) receiver;
                    V4.d_2 scope = manager.a;
                    if (scope == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
                        throw null;
                    }
                    // An IllegalStateException is thrown here when the scope's context has no job,
                    // before anything has been shut down.
                    kotlinx.coroutines.Job job = scope.a.get(kotlinx.coroutines.Job.Key);
                    if (job == null) {
                        throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + scope);
                    }
                    // Order matters: the job is cancelled first, then g() runs, and the
                    // connection's f is closed last. A null connection manager throws only after
                    // the job is already cancelled.
                    job.cancel((java.util.concurrent.CancellationException) null);
                    manager.g();
                    t0.o_2 connection = manager.d;
                    if (connection == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connectionManager");
                        throw null;
                    }
                    connection.f.close();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged from a method that cannot declare them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast has no effect at runtime and the original throwable is
        // thrown. The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
