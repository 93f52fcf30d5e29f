/*
 * Stand-in for the shrunk name of kotlinx.coroutines' internal ContextScope, a CoroutineScope over
 * a given context (a = that context).
 */
package V4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class d_2 implements CoroutineScope {
    public final CoroutineContext a;

    public d_2(CoroutineContext context) {
        this.a = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return a;
    }
}
