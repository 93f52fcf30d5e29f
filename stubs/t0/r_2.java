/*
 * Stand-in for the shrunk name of androidx.room.RoomDatabase in Room/WorkManager code that R8
 * merged into the app's lambda classes (a = coroutine scope, d = connection manager; g = close
 * internals, o = runInTransaction). The database behind it is Room's own; none is built here.
 */
package t0;

public abstract class r_2 {
    public V4.d_2 a;
    public o_2 d;

    public abstract void g();

    public abstract void o(Runnable body);
}
