/*
 * Lists three processing outcomes. ResultAction depends on this declaration order.
 */
package app.paymentcapture;

public enum ProcessOutcome {

    CAPTURED,
    DISCOVERED,
    IGNORED;

    private static final C4.a_2 $ENTRIES = new C4.b_2(values());
}
