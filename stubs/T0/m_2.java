/*
 * Stand-in for the shrunk name of androidx.work.ExistingWorkPolicy in WorkManager code that R8
 * merged into the app's lambda classes: the constant is the real policy.
 */
package T0;

import androidx.work.ExistingWorkPolicy;

public final class m_2 {
    public static final ExistingWorkPolicy KEEP = ExistingWorkPolicy.KEEP;
}
