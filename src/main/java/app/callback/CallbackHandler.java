/*
 * A no-argument callback built as new CallbackHandler(kind, target); invoke runs the callback that
 * kind picks. It is the type of DayWidgetHub.listener, the day widget's change notifier, which the
 * hub's users invoke after each change they make. Kind 0 runs target, a Kotlin function (see
 * app.capture.DayWidgetNotifier).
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
            default:
                throw new IllegalStateException("No callback of kind " + this.kind);
        }
    }
}
