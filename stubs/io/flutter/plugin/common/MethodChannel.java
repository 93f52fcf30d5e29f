/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodChannel. The work is done by its shrunk
 * name n4.p_2, which it extends; Result and MethodCallHandler extend their shrunk names too, so one
 * object passes as each of them.
 */
package io.flutter.plugin.common;

public class MethodChannel extends n4.p_2 {
    public MethodChannel(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        b(handler);
    }

    public void invokeMethod(String method, Object arguments) {
        a(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        a(method, arguments, callback);
    }

    public interface Result extends G3.l_2 {
        @Override
        void success(Object result);

        @Override
        void error(String errorCode, String errorMessage, Object errorDetails);

        @Override
        void notImplemented();
    }

    public interface MethodCallHandler extends n4.n_2 {
        void onMethodCall(MethodCall call, Result result);

        @Override
        default void onMethodCall(n4.m_2 call, n4.o_2 result) {
            onMethodCall((MethodCall) call, (Result) result);
        }
    }
}
