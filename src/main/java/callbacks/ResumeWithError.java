/*
 * Answers a payment capture channel call with the error of a failed operation, on the thread it
 * is posted to (DispatchAction kind 7). The code says what failed: 1 the operation's owner is not
 * the signed-in one, 2 a bad argument, 3 an operation the current state does not allow, 4 any
 * other failure.
 */
package callbacks;

import io.flutter.plugin.common.MethodChannel;

public final class ResumeWithError implements Runnable {
    public final MethodChannel.Result callback;
    public final int code;

    public ResumeWithError(MethodChannel.Result callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 1:
                this.callback.error("owner_mismatch", "Payment capture belongs to another user.", null);
                return;
            case 2:
                this.callback.error("invalid_arguments", "Invalid payment capture arguments.", null);
                return;
            case 3:
                this.callback.error("invalid_state", "Payment capture is unavailable in the current state.", null);
                return;
            default:
                this.callback.error("failed", "Payment capture operation failed.", null);
        }
    }
}
