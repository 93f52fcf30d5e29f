/*
 * Holds the process's one listener for server push changes: ServerPushPlugin sets it while Dart
 * listens on com.draradex.app/server_push/events and clears it on cancel; PushWorkScheduler and the
 * push-open hand-off fire it.
 */
package Y1;

import app.push.SessionChangeListener;

public final class v0_2 {
    public static volatile SessionChangeListener a;

    private v0_2() {
    }
}
