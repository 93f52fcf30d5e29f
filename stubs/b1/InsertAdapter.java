/*
 * Stand-in for Room's entity insert adapter as R8 left it in WorkManager's DAOs (c = insert an
 * entity on a connection); the field b of the shrunk DAO stand-ins in this package.
 */
package b1;

public interface InsertAdapter {
    void c(B0.a_2 connection, Object entity);
}
