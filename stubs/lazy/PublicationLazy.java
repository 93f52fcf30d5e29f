/*
 * Stand-in for Kotlin's kotlin.SafePublicationLazyImpl under another name: the initializer may
 * run on several threads at once, and the first value stored wins. The caller sets initializer
 * and value (UNINITIALIZED_VALUE.INSTANCE) after construction, so the fields are its own.
 */
package lazy;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class PublicationLazy implements Lazy {
    private static final AtomicReferenceFieldUpdater<PublicationLazy, Object> VALUE =
            AtomicReferenceFieldUpdater.newUpdater(PublicationLazy.class, Object.class, "value");

    public volatile Function0 initializer;
    public volatile Object value;

    @Override
    public Object getValue() {
        Object current = value;
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            return current;
        }
        Function0 init = initializer;
        if (init != null) {
            Object computed = init.invoke();
            if (VALUE.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, computed)) {
                initializer = null;
                return computed;
            }
        }
        return value;
    }

    @Override
    public boolean isInitialized() {
        return value != UNINITIALIZED_VALUE.INSTANCE;
    }
}
