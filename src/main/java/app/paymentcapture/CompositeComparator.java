/*
 * A Comparator whose behavior is chosen by kind. Kind 0 orders CaptureSource by the
 * case-insensitive label comparator, then by packageName. Kind 1 orders ReminderSlot by
 * OrderComparator, then by id. Any other kind treats both values as keys into the JSONObject
 * delegate and orders them by each entry's "at" long. delegate must have the type the kind
 * expects, or the cast throws.
 */
package app.paymentcapture;

import java.util.Comparator;

import org.json.JSONObject;

import app.push.OrderComparator;
import app.push.ReminderSlot;

import kotlin.comparisons.ComparisonsKt;

public final class CompositeComparator implements Comparator {
    public final int kind;
    public final Object delegate;

    public CompositeComparator(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object first, Object second) {
        try {
            switch (this.kind) {
                case 0: {
                    int compare = ((CaseInsensitiveKeyComparator) this.delegate).compare(first, second);
                    return compare == 0 ? ComparisonsKt.compareValues(((CaptureSource) first).packageName, ((CaptureSource) second).packageName) : compare;
                }
                case 1: {
                    int compare = ((OrderComparator) this.delegate).compare(first, second);
                    return compare == 0 ? ComparisonsKt.compareValues(((ReminderSlot) first).id, ((ReminderSlot) second).id) : compare;
                }
                default: {
                    String firstKey = (String) first;
                    JSONObject entries = (JSONObject) this.delegate;
                    // A missing key or a missing "at" value makes org.json throw a JSONException,
                    // which is passed on unchecked.
                    return ComparisonsKt.compareValues(entries.getJSONObject(firstKey).getLong("at"), entries.getJSONObject((String) second).getLong("at"));
                }
            }
        } catch (Throwable throwable) {
            // rethrow never returns; the throw gives this path no normal exit.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable propagates unwrapped,
        // keeping its type and stack trace.
        throw (T) thrown;
    }
}
