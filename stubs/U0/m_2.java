/*
 * Stand-in for the shrunk name of androidx.work.impl.WorkContinuationImpl (new(manager, unique
 * name, policy, requests, case)) in WorkManager code that R8 merged into the app's
 * lambda classes. Enqueueing is WorkManager 2.10+ internals; the app enqueues through the real
 * androidx.work.WorkManager.
 */
package U0;

import androidx.work.ExistingWorkPolicy;

import java.util.List;

public final class m_2 {
    public m_2(s_2 manager, String name, ExistingWorkPolicy policy, List requests, int caseId) {
    }
}
