/*
 * Holds a MethodChannel.Result target and one argument and, when run, passes the argument to
 * target.success. Both kind branches make the same call, so kind does not change what happens.
 */
package app.capture;

import io.flutter.plugin.common.MethodChannel;

public final class ConsumerRunnable implements Runnable {
    public final int kind;
    public final Object argument;
    public final MethodChannel.Result target;

    public ConsumerRunnable(MethodChannel.Result result, Object argument, int kind) {
        this.kind = kind;
        this.target = result;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.target.success(this.argument);
                return;
            default:
                this.target.success(this.argument);
                return;
        }
    }
}
