/*
 * Stand-in for Flutter's io.flutter.plugin.common.EventChannel. The work is done by its shrunk
 * name m4.a_2, which it extends; EventSink extends its shrunk name too.
 */
package io.flutter.plugin.common;

public class EventChannel extends m4.a_2 {
    public EventChannel(BinaryMessenger messenger, String name) {
        super(messenger, name);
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
