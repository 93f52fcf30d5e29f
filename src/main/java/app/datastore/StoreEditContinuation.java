/*
 * Carries one key and one value into an edit of a preferences object. invoke takes the preferences
 * as receiver and calls create, which builds a fresh copy of this instance with the receiver saved
 * in store. invoke then calls invokeSuspend on that copy, which writes the value under the key on
 * the stored object. caseId picks the value type: 0 means Long and any other value means String.
 * Both create and invokeSuspend cast the value, so a value of the wrong type fails with
 * ClassCastException. invokeSuspend needs an instance made by create, because store stays null
 * until create sets it.
 */
package app.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StoreEditContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, on the copy it returns, and read by invokeSuspend. It stays null on an instance built
     * directly by the constructor.
     */
    public Object store;
    public final int caseId;
    public final Preferences.Key key;
    public final Object value;

    public StoreEditContinuation(Preferences.Key key, Object value, Continuation completion, int caseId) {
        super(2, completion);
        this.caseId = caseId;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        MutablePreferences preferences = (MutablePreferences) receiver;
        // Both branches do the same thing; caseId only changes what create and invokeSuspend do.
        switch (this.caseId) {
            case 0: {
                StoreEditContinuation storeEditContinuation = (StoreEditContinuation) create(preferences, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                storeEditContinuation.invokeSuspend(unit);
                return unit;
            }
            default: {
                StoreEditContinuation storeEditContinuation = (StoreEditContinuation) create(preferences, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                storeEditContinuation.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        Preferences.Key storeKey;
        Object storeValue;
        switch (this.caseId) {
            case 0: {
                storeValue = (Long) this.value;
                storeKey = this.key;
                StoreEditContinuation storeEditContinuation = new StoreEditContinuation(storeKey, storeValue, completion, 0);
                // The receiver goes on the new copy rather than on this, so this instance can be
                // used again for another receiver.
                storeEditContinuation.store = receiver;
                return storeEditContinuation;
            }
            default: {
                storeValue = (String) this.value;
                storeKey = this.key;
                StoreEditContinuation storeEditContinuation = new StoreEditContinuation(storeKey, storeValue, completion, 1);
                storeEditContinuation.store = receiver;
                return storeEditContinuation;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        Object storeValue = this.value;
        Preferences.Key storeKey = this.key;
        switch (this.caseId) {
            case 0:
                // ResultKt.throwOnFailure is called with the incoming result before the write, so whatever it does
                // with that result happens before the store is touched.
                ResultKt.throwOnFailure(result);
                ((MutablePreferences) this.store).set(storeKey, (Long) storeValue);
                return unit;
            // Any caseId other than 0 is treated as a String value.
            default: {
                MutablePreferences preferences = (MutablePreferences) this.store;
                ResultKt.throwOnFailure(result);
                preferences.set(storeKey, (String) storeValue);
                return unit;
            }
        }
    }
}
