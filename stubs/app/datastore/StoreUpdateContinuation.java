/*
 * Stand-in for the coroutine lambda behind a blocking DataStore edit: it runs the update on the
 * store's preferences.
 */
package app.datastore;

import kotlin.Unit;

public final class StoreUpdateContinuation extends B4.h_2 implements I4.p_2 {
    private final PreferenceStore store;
    private final I4.l_2 update;

    public StoreUpdateContinuation(PreferenceStore store, I4.l_2 update, z4.c_2 completion, int caseId) {
        super(2, completion);
        this.store = store;
        this.update = update;
    }

    @Override
    public Object g(Object receiver, Object completion) {
        return ((StoreUpdateContinuation) k(receiver, (z4.c_2) completion)).n(Unit.INSTANCE);
    }

    @Override
    public z4.c_2 k(Object receiver, z4.c_2 completion) {
        return new StoreUpdateContinuation(store, update, completion, 0);
    }

    @Override
    public Object n(Object result) {
        Y1.t6.b(result);
        synchronized (store.dataStore) {
            update.i(store.dataStore.data);
        }
        return Unit.INSTANCE;
    }
}
