/*
 * Stand-in for an R8-merged WorkManager step class (new(kind, manager, id) as a Runnable run inside
 * a work database transaction): kind 28 is WorkManager 2.10's cancel-work-by-id body. That engine
 * is not part of this build (the app schedules through the real WorkManager 2.9.1), so running one
 * fails.
 */
package app.api;

public final class IndexedAction implements Runnable {
    private final int kind;

    public IndexedAction(int kind, Object manager, Object id) {
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("WorkManager 2.10 step " + kind + " is not part of this build");
    }
}
