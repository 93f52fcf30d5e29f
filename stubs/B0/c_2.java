/*
 * Stand-in for the shrunk name of androidx.sqlite.SQLiteStatement (e = bind a long, f = bind a
 * blob, z = bind text, I = step, close) in WorkManager DAO code that R8 merged into the app's
 * lambda classes; getLong reads a column. Parameters count from 1, columns from 0.
 */
package B0;

public interface c_2 extends AutoCloseable {
    void e(long value, int index);

    void f(byte[] value, int index);

    void z(int index, String value);

    boolean I();

    long getLong(int column);

    @Override
    void close();
}
