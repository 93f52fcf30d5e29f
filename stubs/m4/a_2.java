/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.EventChannel (L and
 * setListener = setStreamHandler). The channel's work is here so that every EventChannel, which
 * extends this class and adds the real names, is also this type and a client.ApiClient.
 * The other side's "listen" and "cancel" arrive as MethodCall objects. Each event goes back as
 * [event], an error as [code, message, details], the end of the stream as null.
 * R8 gave the same name to datatransport's upload WorkScheduler; its schedule is I.
 */
package m4;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class a_2 implements client.ApiClient {
    private final BinaryMessenger messenger;
    private final String name;
    /** Only the sink of the current subscription sends; one cancelled or replaced goes quiet. */
    private final AtomicReference<EventChannel.EventSink> activeSink = new AtomicReference<>();

    public a_2(X2.c_2 messenger, String name) {
        this.messenger = (BinaryMessenger) messenger;
        this.name = name;
    }

    public void L(n4.h_2 handler) {
        setListener(handler);
    }

    @Override
    public void setListener(n4.h_2 handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                EventChannel.EventSink sink = new Sink();
                activeSink.set(sink);
                try {
                    handler.B(call.arguments, sink);
                    reply.reply(Collections.singletonList(null));
                } catch (RuntimeException e) {
                    activeSink.set(null);
                    reply.reply(Arrays.asList("error", e.getMessage(), null));
                }
            } else if ("cancel".equals(call.method)) {
                activeSink.set(null);
                handler.onCancel();
                reply.reply(Collections.singletonList(null));
            } else {
                reply.reply(null);
            }
        });
    }

    /**
     * datatransport's WorkScheduler.schedule(transportContext, attemptNumber, force). There is no
     * upload job service in this stand-in, so nothing is scheduled.
     */
    public void I(Object transportContext, int attemptNumber, boolean force) {
    }

    private final class Sink implements EventChannel.EventSink {
        @Override
        public void success(Object event) {
            send(Collections.singletonList(event));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            send(Arrays.asList(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void endOfStream() {
            send(null);
        }

        private void send(Object envelope) {
            if (activeSink.get() == this) {
                messenger.send(name, envelope, null);
            }
        }
    }
}
