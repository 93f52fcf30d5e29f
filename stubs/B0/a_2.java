/*
 * Stand-in for the shrunk name of androidx.sqlite.SQLiteConnection (L = prepare) in WorkManager
 * DAO code that R8 merged into the app's lambda classes.
 */
package B0;

public interface a_2 {
    c_2 L(String sql);
}
