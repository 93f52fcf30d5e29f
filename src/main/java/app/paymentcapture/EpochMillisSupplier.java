/*
 * Returns System.currentTimeMillis() as a boxed Long on every a() call; the single INSTANCE holds
 * no state, and its constructor arguments name that method.
 */
package app.paymentcapture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class EpochMillisSupplier extends FunctionReferenceImpl implements Function0 {
    public static final EpochMillisSupplier INSTANCE = new EpochMillisSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public EpochMillisSupplier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
