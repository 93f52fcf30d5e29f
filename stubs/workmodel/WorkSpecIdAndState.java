/*
 * Stand-in for androidx.work.impl.model.WorkSpec.IdAndState (id, state) under the renamed name of
 * WorkManager DAO code that R8 merged into the app's lambda classes.
 */
package workmodel;

import androidx.work.WorkInfo;

public final class WorkSpecIdAndState {
    public String id;
    public WorkInfo.State state;
}
