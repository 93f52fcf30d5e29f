/*
 * Stand-in for the shrunk name of androidx.work.DirectExecutor: the constant is the real one.
 */
package T0;

import androidx.work.DirectExecutor;

public final class k_2 {
    public static final DirectExecutor INSTANCE = DirectExecutor.INSTANCE;
}
