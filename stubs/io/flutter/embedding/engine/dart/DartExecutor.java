/*
 * Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor. No Dart code runs: this
 * object is the platform's end of an in-process BinaryMessenger, and getDartSide() is the other
 * end, for whatever plays the Dart side. A message sent at one end goes to the handler registered
 * for its channel at the other end (a null reply when there is none). Handlers, replies and events
 * all run on the main looper, as in Flutter.
 */
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final DartSide dartSide = new DartSide();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public DartSide getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        deliver(dartHandlers, channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        register(platformHandlers, channel, handler);
    }

    private static void register(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private void deliver(Map<String, BinaryMessageHandler> handlers, String channel, Object message, BinaryReply callback) {
        BinaryReply reply = result -> {
            if (callback != null) {
                mainHandler.post(() -> callback.reply(result));
            }
        };
        mainHandler.post(() -> {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) {
                reply.reply(null);
            } else {
                handler.onMessage(message, reply);
            }
        });
    }

    /** The Dart side's end: what it sends reaches the platform's handlers, and the other way round. */
    public final class DartSide implements BinaryMessenger {
        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            deliver(platformHandlers, channel, message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            register(dartHandlers, channel, handler);
        }

        /** Calls a platform method; callback gets success, error or notImplemented. */
        public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback) {
            new MethodChannel(this, channel).invokeMethod(method, arguments, callback);
        }

        /** Receives the calls the platform makes on channel (null stops them). */
        public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
            new MethodChannel(this, channel).setMethodCallHandler(handler);
        }

        /**
         * Listens on a platform event channel: its events, errors and end of stream go to events,
         * as does an error the platform answers the listen with.
         */
        public void listen(String channel, Object arguments, EventChannel.EventSink events) {
            setMessageHandler(channel, (message, reply) -> {
                List<?> envelope = (List<?>) message;
                if (envelope == null) {
                    events.endOfStream();
                } else if (envelope.size() == 1) {
                    events.success(envelope.get(0));
                } else {
                    events.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
                }
                reply.reply(null);
            });
            invokeMethod(channel, "listen", arguments, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    events.error(errorCode, errorMessage, errorDetails);
                }

                @Override
                public void notImplemented() {
                    events.error("error", "No stream handler on " + channel, null);
                }
            });
        }

        /** Stops listening on a platform event channel. */
        public void cancel(String channel, Object arguments) {
            setMessageHandler(channel, null);
            new MethodChannel(this, channel).invokeMethod("cancel", arguments);
        }
    }
}
