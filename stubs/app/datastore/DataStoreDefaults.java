/*
 * Stand-in for the two lambdas a preferences DataStore is built with: case 0 is the corruption
 * handler (it gives empty preferences), any other case the migrations producer (it gives none).
 */
package app.datastore;

import java.util.Collections;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.jvm.functions.Function1;

public final class DataStoreDefaults implements Function1 {
    private final int caseId;

    public DataStoreDefaults(PreferenceStore store, int caseId) {
        this.caseId = caseId;
    }

    @Override
    public Object invoke(Object argument) {
        return caseId == 0 ? new MutablePreferences() : Collections.emptyList();
    }
}
