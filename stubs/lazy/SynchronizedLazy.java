/*
 * Stand-in for Kotlin's kotlin.SynchronizedLazyImpl under another name; hands on to
 * LazyKt.lazy(SYNCHRONIZED, initializer).
 */
package lazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class SynchronizedLazy implements Lazy {
    private final Lazy<Object> lazy;

    public SynchronizedLazy(Function0<Object> initializer) {
        this.lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
