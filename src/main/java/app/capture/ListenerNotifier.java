/*
 * Runnable whose kind decides the work: kind 0 invokes every listener in
 * WidgetState.changeListeners, and any other kind returns at once.
 */
package app.capture;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerNotifier implements Runnable {
    public final int kind;

    public ListenerNotifier(int kind) {
        this.kind = kind;
    }

    private final void flush() {
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // A CopyOnWriteArraySet iterates over a snapshot, so listeners that add or remove
                // themselves inside invoke() do not disturb this loop.
                for (kotlin.jvm.functions.Function0<?> listener : (CopyOnWriteArraySet<kotlin.jvm.functions.Function0<?>>) WidgetState.changeListeners) {
                    listener.invoke();
                }
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
