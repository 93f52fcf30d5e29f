/*
 * Stand-in for Flutter's io.flutter.plugin.common.EventChannel. The other side's "listen" and
 * "cancel" arrive as MethodCall objects. Each event goes back as [event], an error as
 * [code, message, details], the end of the stream as null.
 */
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    /** Only the sink of the current subscription sends; one cancelled or replaced goes quiet. */
    private final AtomicReference<EventSink> activeSink = new AtomicReference<>();

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                EventSink sink = new Sink();
                activeSink.set(sink);
                try {
                    handler.onListen(call.arguments, sink);
                    reply.reply(Collections.singletonList(null));
                } catch (RuntimeException e) {
                    activeSink.set(null);
                    reply.reply(Arrays.asList("error", e.getMessage(), null));
                }
            } else if ("cancel".equals(call.method)) {
                activeSink.set(null);
                handler.onCancel(call.arguments);
                reply.reply(Collections.singletonList(null));
            } else {
                reply.reply(null);
            }
        });
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final class Sink implements EventSink {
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
