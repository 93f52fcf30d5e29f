/*
 * The ordered text parsers PaymentCaptureProcessor tries on a notification.
 */
package app.rules;

import java.util.List;

public final class RuleSet {
    public final List entries;

    public RuleSet(int flags, List entries) {
        this.entries = entries;
    }
}
