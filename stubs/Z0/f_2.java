/*
 * Stand-in for the shrunk name of WorkManager's ConstraintTracker (c = lock, d = listeners,
 * d() = stop tracking) in code that R8 merged into the app's lambda classes.
 */
package Z0;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class f_2 {
    public final Object c = new Object();
    public final Set d = new LinkedHashSet();

    public abstract void d();
}
