/*
 * Wraps a DataStore built from the given name and context in the constructor. updateBlocking and
 * getLongBlocking each wrap their work in a continuation object and run it through runBlocking
 * with EmptyCoroutineContext.INSTANCE. getLongBlocking returns that call's result to the caller.
 */
package app.datastore;

import kotlinx.coroutines.BuildersKt;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;

import android.content.Context;

import d4.k_2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class PreferenceStore {
    public final ThreadLocal threadLocal;
    public final DataStore dataStore;
    public final String name;
    public static final KProperty[] delegatedProperties;

    static {
        // Holds the single property reference that the constructor passes, as
        // delegatedProperties[0], to the delegate returned by preferencesDataStore.
        PropertyReference1Impl dataStoreProperty = new PropertyReference1Impl(CallableReference.NO_RECEIVER, PreferenceStore.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        delegatedProperties = new KProperty[]{dataStoreProperty};
    }

    public PreferenceStore(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.threadLocal = new ThreadLocal<>();
        // The DataStore is created from name and the context; the two DataStoreDefaults callbacks
        // receive this instance, one with case 0 and one with case 1.
        this.dataStore = PreferenceDataStoreDelegateKt.preferencesDataStore(name, new k_2(18, new DataStoreDefaults(this, 0)), new DataStoreDefaults(this, 1), 8).getValue(context, delegatedProperties[0]);
    }

    public final void updateBlocking(Function1 update) throws InterruptedException {
        StoreUpdateContinuation continuation = new StoreUpdateContinuation(this, update, null, 0);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, continuation);
    }

    public final Object getLongBlocking(Preferences.Key key, Long longValue) throws InterruptedException {
        // key must be non-null, while longValue is passed on unchecked and may be null.
        Intrinsics.checkNotNullParameter(key, "key");
        StoreReadContinuation read = new StoreReadContinuation(this, key, longValue, null, 0);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, read);
    }
}
