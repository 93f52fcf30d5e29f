/*
 * Stand-in for the shrunk name of androidx.lifecycle.Lifecycle.Event: the constants are the real
 * events.
 */
package androidx.lifecycle;

public final class i_2 {
    public static final Lifecycle.Event ON_PAUSE = Lifecycle.Event.ON_PAUSE;
    public static final Lifecycle.Event ON_STOP = Lifecycle.Event.ON_STOP;
}
