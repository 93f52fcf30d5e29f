/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodCall: a method name and its arguments.
 */
package io.flutter.plugin.common;

public final class MethodCall extends n4.m_2 {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        super(method, arguments);
        this.method = method;
        this.arguments = arguments;
    }
}
