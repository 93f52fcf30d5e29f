/*
 * Stand-in for the shrunk name of kotlinx.coroutines' Job.Key (b = the key).
 */
package Q4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

public final class t_2 {
    public static final CoroutineContext.Key<Job> b = Job.Key;
}
