/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.internal.FunctionReferenceImpl; hands on to
 * it. b is the bound receiver (CallableReference.receiver). The seven-argument form carries one
 * more int after the flags, which the real class has no use for.
 */
package J4;

import kotlin.jvm.internal.FunctionReferenceImpl;

public abstract class g_2 extends FunctionReferenceImpl {
    public final Object b;

    public g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
        this.b = getBoundReceiver();
    }

    public g_2(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused) {
        super(arity, receiver, owner, name, signature, flags);
        this.b = getBoundReceiver();
    }
}
