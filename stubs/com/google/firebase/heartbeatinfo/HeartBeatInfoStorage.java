/*
 * Stand-in for Firebase's HeartBeatInfoStorage: whether a heartbeat for a tag is due today.
 * GLOBAL = the global tag; getFormattedDate = the UTC date of a time; shouldSendSdkHeartBeat = true
 * once per tag and date; store = the store a sent date is written to (apply applies one edit).
 */
package com.google.firebase.heartbeatinfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;

public final class HeartBeatInfoStorage {
    /** The store behind this storage. */
    public interface Store {
        void apply(Function1 edit);
    }

    public static final String GLOBAL = "fire-global";

    public final Store store;
    private final Map<String, String> lastSent = new HashMap<>();

    public HeartBeatInfoStorage(Store store) {
        this.store = store;
    }

    public static String getFormattedDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public synchronized boolean shouldSendSdkHeartBeat(String tag, long millis) {
        String date = getFormattedDate(millis);
        if (date.equals(lastSent.get(tag))) return false;
        lastSent.put(tag, date);
        return true;
    }
}
