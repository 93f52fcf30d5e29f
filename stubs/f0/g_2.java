/*
 * Stand-in for the shrunk name of androidx.datastore.core.DataStore of preferences: the named
 * store's preferences, kept in memory for the process.
 */
package f0;

public final class g_2 {
    public final j0.b_2 data = new j0.b_2();

    public g_2(String name) {
    }
}
