/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.MethodCall (a = method,
 * b = arguments); MethodCall extends it.
 */
package n4;

public class m_2 {
    public final String a;
    public final Object b;

    public m_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }
}
