/*
 * Stand-in for the shrunk name of a serial executor (a = the executor it runs on, b = the queued
 * tasks, c = whether a pass is running); app.camera.DispatchTask case 15 drains it.
 */
package e4;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class h_2 {
    public final Executor a;
    public final ConcurrentLinkedQueue<Runnable> b = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean c = new AtomicBoolean(false);

    public h_2(Executor executor) {
        this.a = executor;
    }
}
