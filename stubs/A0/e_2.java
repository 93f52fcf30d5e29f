/*
 * Stand-in for the shrunk name of Play services location's listener wrapper: b holds the current
 * ListenerHolder (H1.i_2), which h returns.
 */
package A0;

public class e_2 {
    public Object b;

    public e_2(H1.i_2 holder) {
        this.b = holder;
    }

    public synchronized H1.i_2 h() {
        return (H1.i_2) b;
    }
}
