/*
 * Stand-in for androidx.sqlite.SQLiteConnection (sqlite 2.5; work-runtime 2.9.1 brings 2.3) under
 * the renamed name of WorkManager DAO code that R8 merged into the app's lambda classes.
 */
package sqlite;

public interface SqlConnection {
    SqlStatement prepare(String sql);
}
