/*
 * Stand-in for the shrunk name of an R8-merged Runnable; kind 10 sends a payment-capture event
 * map to a Flutter event sink (posted on the sink's thread by the caller).
 */
package D2;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public final class h_2 implements Runnable {
    private final int kind;
    private final EventChannel.EventSink sink;
    private final Map event;

    public h_2(int kind, EventChannel.EventSink sink, Map event) {
        this.kind = kind;
        this.sink = sink;
        this.event = event;
    }

    @Override
    public void run() {
        if (kind == 10) sink.success(event);
    }
}
