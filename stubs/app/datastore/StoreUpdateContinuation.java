/*
 * Stand-in for the coroutine lambda behind a blocking DataStore edit: it runs the update on the
 * store's preferences.
 */
package app.datastore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StoreUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    private final PreferenceStore store;
    private final Function1 update;

    public StoreUpdateContinuation(PreferenceStore store, Function1 update, Continuation completion, int caseId) {
        super(2, completion);
        this.store = store;
        this.update = update;
    }

    @Override
    public Object invoke(Object receiver, Object completion) {
        return ((StoreUpdateContinuation) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object receiver, Continuation completion) {
        return new StoreUpdateContinuation(store, update, completion, 0);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        synchronized (store.dataStore) {
            update.invoke(store.dataStore.data);
        }
        return Unit.INSTANCE;
    }
}
