/*
 * Builds a lazy holder for a LazyMode. PUBLICATION and NONE get the listener and the Uninitialized
 * marker through their fields, and SYNCHRONIZED gets the listener through its constructor.
 */
package app.payments.support;

import lazy.LazyMode;
import lazy.LazyValue;
import lazy.PublicationLazy;
import lazy.SynchronizedLazy;
import lazy.Uninitialized;
import lazy.UnsafeLazy;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class LazyFactories {

    public static LazyValue createLazy(LazyMode mode, Function0 initializer) {
        // The check runs before the switch, which would otherwise throw NullPointerException for a
        // null enum.
        Intrinsics.checkNotNullParameter(mode, "mode");
        switch (mode) {
            case PUBLICATION:
                PublicationLazy publicationLazy = new PublicationLazy();
                publicationLazy.initializer = initializer;
                publicationLazy.value = Uninitialized.INSTANCE;
                return publicationLazy;
            case NONE:
                UnsafeLazy unsafeLazy = new UnsafeLazy();
                unsafeLazy.initializer = initializer;
                unsafeLazy.value = Uninitialized.INSTANCE;
                return unsafeLazy;
            case SYNCHRONIZED:
                return new SynchronizedLazy(initializer);
            // Reached only for a LazyMode constant that none of the cases above handle.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }


}
