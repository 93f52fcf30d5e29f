/*
 * Stand-in for Flutter's io.flutter.plugin.common.EventChannel. The work is done by its shrunk
 * name m4.a_2, which it extends; StreamHandler and EventSink extend their shrunk names too.
 */
package io.flutter.plugin.common;

public class EventChannel extends m4.a_2 {
    public EventChannel(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public void setStreamHandler(StreamHandler handler) {
        setListener(handler);
    }

    public interface StreamHandler extends n4.h_2 {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);

        @Override
        default void B(Object arguments, n4.g_2 events) {
            onListen(arguments, (EventSink) events);
        }

        @Override
        default void onCancel() {
            onCancel(null);
        }
    }

    public interface EventSink extends n4.g_2 {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();

        @Override
        default void b(Object event) {
            success(event);
        }
    }
}
