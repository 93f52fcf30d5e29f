/*
 * Sends a single event to listener when run, as a Runnable that can be handed to another thread.
 */
package app.push;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public final class ChangeNotifier implements Runnable {
    public final int kind;
    public final EventChannel.EventSink listener;

    public ChangeNotifier(EventChannel.EventSink eventSink, int kind) {
        this.kind = kind;
        this.listener = eventSink;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0 sends a map built by w4.u_2.c from v4.h_2("type", "changed"); any other
                // kind sends null.
                Map event = w4.u_2.c(new v4.h_2("type", "changed"));
                listener.success(event);
                return;
            }
            default:
                listener.success(null);
                return;
        }
    }
}
