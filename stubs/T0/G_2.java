/*
 * Stand-in for the shrunk name of androidx.work.PeriodicWorkRequest in WorkManager code that R8
 * merged into the app's lambda classes.
 */
package T0;

import java.util.Set;

public final class G_2 extends J_2 {
    public G_2(b1.o_2 workSpec, Set tags) {
        super(workSpec, tags);
    }
}
