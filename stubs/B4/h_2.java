/*
 * Stand-in for the shrunk name of Kotlin's kotlin.coroutines.jvm.internal.SuspendLambda; hands on
 * to it. Subclasses write invoke as g, create as k and invokeSuspend as n.
 */
package B4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h_2 extends SuspendLambda {
    public h_2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object g(Object receiver, Object completion);

    public abstract Continuation k(Object receiver, Continuation completion);

    public abstract Object n(Object result);

    public Object invoke(Object receiver, Object completion) {
        return g(receiver, completion);
    }

    @Override
    public Continuation create(Object receiver, Continuation completion) {
        return k(receiver, completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return n(result);
    }
}
