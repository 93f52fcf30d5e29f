/*
 * Stand-in for the shrunk name of Room's InvalidationTracker observer registry (c = observers,
 * d = its lock) in code that R8 merged into the app's lambda classes.
 */
package t0;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class g_2 {
    public final Map c = new LinkedHashMap();
    public final ReentrantLock d = new ReentrantLock();
}
