/*
 * Stand-in for the shrunk name of the Play services registry of pending task completion sources
 * (b = the set).
 */
package H1;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class n_2 {
    public final Set<Object> b = Collections.synchronizedSet(new HashSet<>());
}
