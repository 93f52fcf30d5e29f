/*
 * Stand-in for the shrunk name of Kotlin's kotlin.coroutines.jvm.internal.SuspendLambda; hands on
 * to it. Subclasses write invoke as g, create as k and invokeSuspend as n. Their k and g take the
 * completion as a z4.c_2, so a completion that comes from the library is wrapped in one that hands
 * on to it.
 */
package B4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h_2 extends SuspendLambda implements z4.c_2<Object> {
    public h_2(int arity, z4.c_2 completion) {
        super(arity, completion);
    }

    public abstract Object g(Object receiver, Object completion);

    public abstract z4.c_2 k(Object receiver, z4.c_2 completion);

    public abstract Object n(Object result);

    public Object invoke(Object receiver, Object completion) {
        return g(receiver, wrap((Continuation) completion));
    }

    @Override
    public Continuation create(Object receiver, Continuation completion) {
        return k(receiver, wrap(completion));
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return n(result);
    }

    private static z4.c_2 wrap(final Continuation completion) {
        if (completion == null || completion instanceof z4.c_2) {
            return (z4.c_2) completion;
        }
        return new z4.c_2() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                completion.resumeWith(result);
            }
        };
    }
}
