/*
 * Stand-in for a renamed Flutter io.flutter.plugin.common.EventChannel (setListener =
 * setStreamHandler); m4.a_2 and so EventChannel implement it.
 */
package client;

public interface ApiClient {
    void setListener(n4.h_2 handler);
}
