/*
 * Sends a single event to listener when run, as a Runnable that can be handed to another thread.
 */
package app.push;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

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
                // Kind 0 sends a map built by MapsKt.mapOf from Pair("type", "changed"); any other
                // kind sends null.
                Map event = MapsKt.mapOf(new Pair("type", "changed"));
                listener.success(event);
                return;
            }
            default:
                listener.success(null);
                return;
        }
    }
}
