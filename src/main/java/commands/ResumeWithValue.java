/*
 * Answers a channel call with the value of its operation, on the thread it is posted to
 * (DispatchAction kind 7 posts kind 11, the payment capture channel's reply).
 */
package commands;

import io.flutter.plugin.common.MethodChannel;

public final class ResumeWithValue implements Runnable {
    public final MethodChannel.Result callback;
    public final Object value;

    public ResumeWithValue(int kind, MethodChannel.Result callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callback.success(this.value);
    }
}
