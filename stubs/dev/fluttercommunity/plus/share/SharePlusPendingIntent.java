/*
 * Stand-in for the share_plus plugin's SharePlusPendingIntent: only its static field result, the
 * result of the last share.
 */
package dev.fluttercommunity.plus.share;

public final class SharePlusPendingIntent {
    public static String result = "";
}
