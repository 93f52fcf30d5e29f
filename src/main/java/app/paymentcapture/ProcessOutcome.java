/*
 * Lists three processing outcomes. ResultAction depends on this declaration order.
 */
package app.paymentcapture;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProcessOutcome {

    CAPTURED,
    DISCOVERED,
    IGNORED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
