/*
 * Stand-in for Room's SQLiteConnectionUtil.getTotalChangedRows under the renamed name of
 * WorkManager DAO code that R8 merged into the app's lambda classes: the rows changed by the
 * connection's last statement.
 */
package dbutil;

import sqlite.SqlConnection;
import sqlite.SqlStatement;

public final class ConnectionUtil {
    public static int changes(SqlConnection connection) {
        SqlStatement statement = connection.prepare("SELECT changes()");
        try {
            statement.step();
            return (int) statement.getLong(0);
        } finally {
            statement.close();
        }
    }
}
