/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.EventChannel.StreamHandler
 * (B = onListen, onCancel).
 */
package n4;

public interface h_2 {
    void B(Object arguments, g_2 events);

    void onCancel();
}
