/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.MethodChannel
 * (b = setMethodCallHandler, a = invokeMethod). The channel's work is here so that every
 * MethodChannel, which extends this class and adds the real names, is also this type.
 * Calls go out as MethodCall objects. A reply is handed back as a Java object: null when the
 * method is not implemented, [result] on success, [code, message, details] on error.
 */
package n4;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class p_2 {
    private final BinaryMessenger messenger;
    private final String name;

    public p_2(X2.c_2 messenger, String name) {
        this.messenger = (BinaryMessenger) messenger;
        this.name = name;
    }

    /** Routes the calls that arrive on this channel to handler, or stops routing them when null. */
    public void b(n_2 handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodChannel.Result result = new MethodChannel.Result() {
                @Override
                public void success(Object value) {
                    reply.reply(Collections.singletonList(value));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            // As in Flutter, a handler that throws answers the call with an error.
            try {
                handler.onMethodCall((m_2) message, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    /** Calls method on the other side; the reply goes to callback, which may be null. */
    public void a(String method, Object arguments, G3.l_2 callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            List<?> envelope = (List<?>) reply;
            if (envelope.size() == 1) {
                callback.success(envelope.get(0));
            } else {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }
}
