/*
 * Stand-in for the shrunk name of kotlinx-coroutines-android's HandlerContext, the dispatcher
 * that runs blocks on an Android Handler (c = that handler).
 */
package R4;

import android.os.Handler;

public final class d_2 {
    public final Handler c;

    public d_2(Handler handler) {
        this.c = handler;
    }
}
