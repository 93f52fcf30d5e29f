/*
 * Stand-in for WorkManager's WorkSpec.generationalId() under the renamed name of code that R8
 * merged into the app's classes, over the shrunk WorkSpec b1.o_2.
 */
package app.payments.support;

import androidx.work.impl.model.WorkGenerationalId;

public final class WorkIds {
    public static WorkGenerationalId toGenerationalId(b1.o_2 workSpec) {
        return new WorkGenerationalId(workSpec.a, workSpec.generation);
    }
}
