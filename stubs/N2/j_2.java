/*
 * Stand-in for the shrunk name of Firebase's HeartBeatInfoStorage: whether a heartbeat for a tag
 * is due today. b = the global tag; b(millis) = the UTC date of a time; e(tag, millis) = true once
 * per tag and date; a = the store a sent date is written to (a(edit) applies one edit).
 */
package N2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;

public final class j_2 {
    /** The store behind this storage. */
    public interface Store {
        void a(Function1 edit);
    }

    public static final String b = "fire-global";

    public final Store a;
    private final Map<String, String> lastSent = new HashMap<>();

    public j_2(Store store) {
        this.a = store;
    }

    public static String b(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public synchronized boolean e(String tag, long millis) {
        String date = b(millis);
        if (date.equals(lastSent.get(tag))) return false;
        lastSent.put(tag, date);
        return true;
    }
}
