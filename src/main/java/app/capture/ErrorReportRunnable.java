/*
 * Runnable that reports a fixed outcome to a MethodChannel.Result when run, chosen by kind. Kind
 * 1 calls notImplemented(), kind 0 reports WIDGET_UNAVAILABLE, kind 2 reports PUSH_UNAVAILABLE for
 * an operation, and every other kind reports PUSH_UNAVAILABLE for registration.
 */
package app.capture;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorReportRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result target;

    public ErrorReportRunnable(MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.target = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Each error call passes a code, a readable message and a null third argument.
                this.target.error("WIDGET_UNAVAILABLE", "Widget data unavailable", null);
                return;
            case 1:
                this.target.notImplemented();
                return;
            case 2:
                this.target.error("PUSH_UNAVAILABLE", "Notification operation unavailable.", null);
                return;
            case 3:
            case 4:
            case 5:
                this.target.error("PUSH_UNAVAILABLE", "Notification registration unavailable.", null);
                return;
            default:
                this.target.error("PUSH_UNAVAILABLE", "Notification registration unavailable.", null);
                return;
        }
    }
}
