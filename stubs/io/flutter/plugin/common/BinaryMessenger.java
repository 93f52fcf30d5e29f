/*
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger. There is no Dart VM and no
 * codec: messages and replies are Java objects handed over in-process (see
 * io.flutter.embedding.engine.dart.DartExecutor).
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message to the handler the other side registered for channel; callback may be null. */
    void send(String channel, Object message, BinaryReply callback);

    /** Registers the handler for messages that arrive on channel, or removes it when null. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
