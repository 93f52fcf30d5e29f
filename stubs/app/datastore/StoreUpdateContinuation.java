/*
 * Stand-in for the coroutine lambda behind a blocking DataStore edit: it runs the update on the
 * store's preferences.
 */
package app.datastore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StoreUpdateContinuation extends B4.h_2 implements Function2<Object, Object, Object> {
    private final PreferenceStore store;
    private final Function1 update;

    public StoreUpdateContinuation(PreferenceStore store, Function1 update, Continuation completion, int caseId) {
        super(2, completion);
        this.store = store;
        this.update = update;
    }

    @Override
    public Object g(Object receiver, Object completion) {
        return ((StoreUpdateContinuation) k(receiver, (Continuation) completion)).n(Unit.INSTANCE);
    }

    @Override
    public Continuation k(Object receiver, Continuation completion) {
        return new StoreUpdateContinuation(store, update, completion, 0);
    }

    @Override
    public Object n(Object result) {
        ResultKt.throwOnFailure(result);
        synchronized (store.dataStore) {
            update.invoke(store.dataStore.data);
        }
        return Unit.INSTANCE;
    }
}
