/*
 * Stand-in for the shrunk name of androidx.work.impl.model.WorkSpecDao in WorkManager code that R8
 * merged into the app's lambda classes (b = the insert adapter; a = delete, c = get by id, d = id
 * and state of the work under a unique name). The DAO is WorkManager's own; none is built here.
 */
package b1;

import java.util.List;

public abstract class s_2 {
    public final InsertAdapter b;

    protected s_2(InsertAdapter insertAdapter) {
        this.b = insertAdapter;
    }

    public abstract void a(String workSpecId);

    public abstract o_2 c(String workSpecId);

    public abstract List d(String name);
}
