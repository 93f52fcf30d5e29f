/*
 * A no-argument callback built as new CallbackHandler(kind, target); invoke runs the callback that
 * kind picks. It is the type of DayWidgetHub.listener, the day widget's change notifier, which the
 * hub's users invoke after each change they make. Kind 0 runs target, a Kotlin function (the
 * day widget channel's, DayWidgetMethodHandler.changeListener). Kind 2 builds the notification listener's CaptureState, kind 3
 * unbinds the payment capture owner (target is the PaymentCaptureChannel).
 */
package app.callback;

import kotlin.jvm.functions.Function0;

public class CallbackHandler implements Function0<Object> {
    public final int kind;
    public final Object target;

    public CallbackHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Function0<?>) this.target).invoke();
            case 2:
                // The notification listener's processing bundle, built lazily for the service.
                return new app.paymentcapture.CaptureState((android.content.Context) this.target);
            case 3: {
                // unbindAuthenticatedUser on the payment capture channel: the active owner is
                // dropped the way bindAuthenticatedUser switches away from one, then
                // OwnerSessionTask's default kind cancels and clears for the previous owner.
                app.paymentcapture.PaymentCaptureChannel channel = (app.paymentcapture.PaymentCaptureChannel) this.target;
                app.paymentcapture.CaptureController controller = (app.paymentcapture.CaptureController) channel.authStore;
                String previous;
                synchronized (controller.lock) {
                    previous = controller.currentOwnerUserId();
                    if (previous != null) {
                        long sessionGeneration = controller.preferences.getLong("owner_session_generation", 0L);
                        long workGeneration = controller.preferences.getLong("notification_work_generation", 0L);
                        if (!controller.preferences.edit().remove("active_user_id").putLong("read_generation", controller.nextReadGeneration())
                                .putLong("owner_session_generation", sessionGeneration == Long.MAX_VALUE ? 1L : sessionGeneration + 1L)
                                .remove("discovery_owner_digest").remove("discovery_expires_at_ms").putBoolean("notification_cleanup_required", true)
                                .putLong("notification_work_generation", workGeneration == Long.MAX_VALUE ? 1L : workGeneration + 1L).commit()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                }
                new app.paymentcapture.OwnerSessionTask(channel, previous, 2).invoke();
                return null;
            }
            default:
                throw new IllegalStateException("No callback of kind " + this.kind);
        }
    }
}
