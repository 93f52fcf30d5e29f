/*
 * Where a stored capture stands: still pending, saved as an expense, or ignored. The wire name is
 * the text stored in payment_captures.lifecycle_status and sent to Dart.
 */
package app.paymentcapture;

import java.util.Arrays;
import java.util.List;

public enum LifecycleStatus {
    PENDING("pending"),
    SAVED("saved"),
    IGNORED("ignored");

    private final String wireName;

    LifecycleStatus(String wireName) {
        this.wireName = wireName;
    }

    public final String wireName() {
        return wireName;
    }

    public static List<LifecycleStatus> all() {
        return Arrays.asList(values());
    }
}
