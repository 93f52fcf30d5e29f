/*
 * Stand-in for the shrunk name of datatransport's SQLiteEventStore over a given database:
 * a = the database, r(section) = run a step in one transaction, c(section) = run a step under the
 * store's lock, p(count, reason, logSource) = count dropped events (not kept here),
 * u(ids) = an SQL list "(1,2,3)" of numeric ids.
 */
package y1;

import android.database.sqlite.SQLiteDatabase;

import z1.b_2;

public final class h_2 implements c_2, d_2, z1.c_2 {
    private final SQLiteDatabase database;

    public h_2(SQLiteDatabase database) {
        this.database = database;
    }

    public static String u(Iterable ids) {
        StringBuilder list = new StringBuilder("(");
        for (Object id : ids) {
            if (list.length() > 1) list.append(',');
            list.append(((Number) id).longValue());
        }
        return list.append(')').toString();
    }

    public SQLiteDatabase a() {
        return database;
    }

    public synchronized Object c(b_2 section) {
        return section.a();
    }

    public synchronized void p(long count, com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason reason, String logSource) {
    }

    public Object r(b_2 section) {
        database.beginTransaction();
        try {
            Object result = section.a();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
