/*
 * Builds a lazy holder for a LazyThreadSafetyMode. PUBLICATION and NONE get the listener and the Uninitialized
 * marker through their fields, and SYNCHRONIZED gets the listener through its constructor.
 */
package app.payments.support;

import lazy.PublicationLazy;
import lazy.SynchronizedLazy;
import lazy.UnsafeLazy;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class LazyFactories {

    public static Lazy createLazy(LazyThreadSafetyMode mode, Function0 initializer) {
        // The check runs before the switch, which would otherwise throw NullPointerException for a
        // null enum.
        Intrinsics.checkNotNullParameter(mode, "mode");
        switch (mode) {
            case PUBLICATION:
                PublicationLazy publicationLazy = new PublicationLazy();
                publicationLazy.initializer = initializer;
                publicationLazy.value = UNINITIALIZED_VALUE.INSTANCE;
                return publicationLazy;
            case NONE:
                UnsafeLazy unsafeLazy = new UnsafeLazy();
                unsafeLazy.initializer = initializer;
                unsafeLazy.value = UNINITIALIZED_VALUE.INSTANCE;
                return unsafeLazy;
            case SYNCHRONIZED:
                return new SynchronizedLazy(initializer);
            // Reached only for a LazyThreadSafetyMode constant that none of the cases above handle.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }


}
