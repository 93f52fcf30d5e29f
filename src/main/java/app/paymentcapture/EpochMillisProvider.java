/*
 * Gives the wall-clock time from System.currentTimeMillis(), boxed as a Long, each time a() runs,
 * through one stateless INSTANCE naming that method.
 */
package app.paymentcapture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class EpochMillisProvider extends FunctionReferenceImpl implements Function0 {
    public static final EpochMillisProvider INSTANCE = new EpochMillisProvider(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public EpochMillisProvider(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
