/*
 * Stand-in for the shrunk name of androidx.core's Runnable that tells a font callback its request
 * failed with the given reason.
 */
package H1;

public final class C_2 implements Runnable {
    private final B.f_2 callback;
    private final int reason;

    public C_2(B.f_2 callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
