/*
 * Runnable that reports a fixed outcome to a G3.l_2 when run, chosen by kind. Kind 1 calls a(),
 * kind 0 reports WIDGET_UNAVAILABLE, kind 2 reports PUSH_UNAVAILABLE for an operation, and every
 * other kind reports PUSH_UNAVAILABLE for registration.
 */
package app.capture;

public final class ErrorReportRunnable implements Runnable {
    public final int kind;
    public final G3.l_2 target;

    public ErrorReportRunnable(G3.l_2 result, int kind) {
        this.kind = kind;
        this.target = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Each b call passes a code, a readable message and a null third argument.
                this.target.b("WIDGET_UNAVAILABLE", "Widget data unavailable", (Object) null);
                return;
            case 1:
                this.target.a();
                return;
            case 2:
                this.target.b("PUSH_UNAVAILABLE", "Notification operation unavailable.", (Object) null);
                return;
            case 3:
            case 4:
            case 5:
                this.target.b("PUSH_UNAVAILABLE", "Notification registration unavailable.", (Object) null);
                return;
            default:
                this.target.b("PUSH_UNAVAILABLE", "Notification registration unavailable.", (Object) null);
                return;
        }
    }
}
