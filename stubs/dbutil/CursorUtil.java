/*
 * Stand-in for Room's SQLiteStatementUtil.getColumnIndexOrThrow under the renamed name of
 * WorkManager DAO code that R8 merged into the app's lambda classes.
 */
package dbutil;

import sqlite.SqlStatement;

public final class CursorUtil {
    public static int columnIndex(SqlStatement statement, String name) {
        for (int i = 0; i < statement.getColumnCount(); i++) {
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist");
    }
}
