/*
 * Stand-in for the coroutine lambda behind a blocking DataStore read of a long: it gives the
 * stored value of the key, or the default when there is none.
 */
package app.datastore;

import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StoreReadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    private final PreferenceStore store;
    private final Preferences.Key key;
    private final Long defaultValue;

    public StoreReadContinuation(PreferenceStore store, Preferences.Key key, Long defaultValue, Continuation completion, int caseId) {
        super(2, completion);
        this.store = store;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object invoke(Object receiver, Object completion) {
        return ((StoreReadContinuation) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object receiver, Continuation completion) {
        return new StoreReadContinuation(store, key, defaultValue, completion, 0);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        synchronized (store.dataStore) {
            Object value = store.dataStore.data.get(key);
            return value != null ? value : defaultValue;
        }
    }
}
