/*
 * Stand-in for the shrunk name of androidx.work.impl.model.WorkTypeConverters (i = stateToInt)
 * over the shrunk state T0.H_2; it hands on to the real converter.
 */
package Y1;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkTypeConverters;

public final class o5 {
    public static int i(T0.H_2 state) {
        return WorkTypeConverters.stateToInt(WorkInfo.State.valueOf(state.name()));
    }
}
