/*
 * Stand-in for androidx.sqlite.SQLiteStatement (sqlite 2.5; work-runtime 2.9.1 brings 2.3) under
 * the renamed name of WorkManager DAO code that R8 merged into the app's lambda classes.
 * Parameters and columns count from 1 and 0, as there.
 */
package sqlite;

public interface SqlStatement extends AutoCloseable {
    void bindText(int index, String value);

    boolean step();

    long getLong(int column);

    String getText(int column);

    byte[] getBlob(int column);

    boolean isNull(int column);

    int getColumnCount();

    String getColumnName(int column);

    @Override
    void close();
}
