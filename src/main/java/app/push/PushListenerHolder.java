/*
 * Holds the process's one listener for server push changes: ServerPushPlugin sets it while Dart
 * listens on com.draradex.app/server_push/events and clears it on cancel; PushWorkScheduler and the
 * push-open hand-off fire it.
 */
package app.push;

public final class PushListenerHolder {
    public static volatile SessionChangeListener listener;

    private PushListenerHolder() {
    }
}
