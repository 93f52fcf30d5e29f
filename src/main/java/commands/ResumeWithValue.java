/*
 * Answers a channel call with the value of its operation, on the thread it is posted to
 * (DispatchAction kind 7 posts kind 11, the payment capture channel's reply).
 */
package commands;

import channel.MethodChannelResult;

public final class ResumeWithValue implements Runnable {
    public final MethodChannelResult callback;
    public final Object value;

    public ResumeWithValue(int kind, MethodChannelResult callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callback.success(this.value);
    }
}
