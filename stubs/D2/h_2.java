/*
 * Stand-in for the shrunk name of an R8-merged Runnable; kind 10 sends a payment-capture event
 * map to a Flutter event sink (posted on the sink's thread by the caller).
 */
package D2;

import java.util.Map;

public final class h_2 implements Runnable {
    private final int kind;
    private final n4.g_2 sink;
    private final Map event;

    public h_2(int kind, n4.g_2 sink, Map event) {
        this.kind = kind;
        this.sink = sink;
        this.event = event;
    }

    @Override
    public void run() {
        if (kind == 10) sink.b(event);
    }
}
