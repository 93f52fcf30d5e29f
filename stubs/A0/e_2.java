/*
 * Stand-in for the shrunk name of Play services location's listener wrapper: b holds the current
 * ListenerHolder, which h returns.
 */
package A0;

import com.google.android.gms.common.api.internal.ListenerHolder;

public class e_2 {
    public Object b;

    public e_2(ListenerHolder holder) {
        this.b = holder;
    }

    public synchronized ListenerHolder h() {
        return (ListenerHolder) b;
    }
}
