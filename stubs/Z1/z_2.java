/*
 * Stand-in for the shrunk name of Room's SQLiteConnectionUtil (a = getTotalChangedRows): the rows
 * changed by the connection's last statement.
 */
package Z1;

public final class z_2 {
    public static int a(B0.a_2 connection) {
        B0.c_2 statement = connection.L("SELECT changes()");
        try {
            statement.I();
            return (int) statement.getLong(0);
        } finally {
            statement.close();
        }
    }
}
