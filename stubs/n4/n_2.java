/*
 * Stand-in for the shrunk name of Flutter's
 * io.flutter.plugin.common.MethodChannel.MethodCallHandler.
 */
package n4;

public interface n_2 {
    void onMethodCall(m_2 call, o_2 result);
}
