/*
 * Stand-in for Kotlin's kotlin.UnsafeLazyImpl under another name (no locking). The caller sets
 * initializer and value (UNINITIALIZED_VALUE.INSTANCE) after construction, so the fields are its own.
 */
package lazy;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class UnsafeLazy implements Lazy {
    public Function0 initializer;
    public Object value;

    @Override
    public Object getValue() {
        if (value == UNINITIALIZED_VALUE.INSTANCE) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }

    @Override
    public boolean isInitialized() {
        return value != UNINITIALIZED_VALUE.INSTANCE;
    }
}
