/*
 * Gives the wall-clock time from System.currentTimeMillis(), boxed as a Long, each time a() runs,
 * through one stateless INSTANCE naming that method.
 */
package app.paymentcapture;

public final class EpochMillisProvider extends J4.g_2 implements I4.a_2 {
    public static final EpochMillisProvider INSTANCE = new EpochMillisProvider(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object a() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public EpochMillisProvider(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
