/*
 * Stand-in for the shrunk name of androidx.work.WorkInfo.State in WorkManager code that R8 merged
 * into the app's lambda classes (a = isFinished). The app's own scheduling uses the real enum.
 */
package T0;

public enum H_2 {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

    public boolean a() {
        return this == SUCCEEDED || this == FAILED || this == CANCELLED;
    }
}
