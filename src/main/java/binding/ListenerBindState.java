/*
 * What CaptureListenerManager knows of the notification listener: whether the system has bound
 * it, when a rebind was last asked for (on clock's time base), and the task that asks for one.
 * Every access is synchronized on the instance.
 */
package binding;

public final class ListenerBindState {
    public boolean bound;
    public Object lastRebindAt;
    public Object rebindTask;
    public Object clock;
}
