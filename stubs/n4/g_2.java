/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.EventChannel.EventSink
 * (b = success).
 */
package n4;

public interface g_2 {
    void b(Object event);
}
