/*
 * Stand-in for androidx.work.impl.WorkDatabase as R8 left it in WorkManager code merged into the
 * app's lambda classes (w = workSpecDao) over the shrunk RoomDatabase t0.r_2. The real class of
 * that name (work-runtime 2.9.1) has other member names and can't be shadowed.
 */
package U0;

public abstract class WorkDatabase extends t0.r_2 {
    public abstract b1.s_2 w();
}
