/*
 * Orders ReminderSlot objects by their due field through ComparisonsKt.compareValues.
 */
package app.push;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class OrderComparator implements Comparator {
    public final int order;

    public OrderComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Every order value gives the same comparison.
        switch (this.order) {
            case 0:
                return ComparisonsKt.compareValues(((ReminderSlot) first).dueAt, ((ReminderSlot) second).dueAt);
            default:
                return ComparisonsKt.compareValues(((ReminderSlot) first).dueAt, ((ReminderSlot) second).dueAt);
        }
    }
}
