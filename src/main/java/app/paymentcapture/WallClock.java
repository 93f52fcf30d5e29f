/*
 * Wraps System.currentTimeMillis as a shared function that takes no arguments. a() reads the clock
 * on every call and returns the time boxed as a Long.
 */
package app.paymentcapture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class WallClock extends FunctionReferenceImpl implements Function0 {
    public static final WallClock INSTANCE;

    static {
        // Created once during class initialisation and reused by every caller.
        INSTANCE = new WallClock(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public WallClock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
