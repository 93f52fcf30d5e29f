/*
 * Stand-in for Kotlin's kotlin.UnsafeLazyImpl under another name (no locking). The caller sets
 * initializer and value (Uninitialized.INSTANCE) after construction, so the fields are its own.
 */
package lazy;

import kotlin.jvm.functions.Function0;

public final class UnsafeLazy implements LazyValue {
    public Function0 initializer;
    public Object value;

    @Override
    public Object getValue() {
        if (value == Uninitialized.INSTANCE) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }

    @Override
    public boolean isInitialized() {
        return value != Uninitialized.INSTANCE;
    }
}
