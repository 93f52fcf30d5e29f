/*
 * Stand-in for the shrunk name of Play services' TaskCompletionSource: the producer side of the
 * task in a (d = trySetResult).
 */
package g2;

public final class h_2 {
    public final m_2 a = new m_2();

    public boolean d(Object result) {
        return a.trySetResult(result);
    }
}
