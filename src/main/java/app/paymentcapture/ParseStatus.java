/*
 * How well a notification's text was read: fully parsed, readable but in need of review, or
 * rejected as not a payment. The wire name is the text stored in payment_captures.parse_status.
 */
package app.paymentcapture;

import java.util.Arrays;
import java.util.List;

public enum ParseStatus {
    PARSED("parsed"),
    NEEDS_REVIEW("needs_review"),
    REJECTED("rejected");

    private final String wireName;

    ParseStatus(String wireName) {
        this.wireName = wireName;
    }

    public final String wireName() {
        return wireName;
    }

    public static List<ParseStatus> all() {
        return Arrays.asList(values());
    }
}
