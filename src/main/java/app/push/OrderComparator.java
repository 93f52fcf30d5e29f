/*
 * Orders ReminderSlot objects by their due field through Z1.s_2.a.
 */
package app.push;

import java.util.Comparator;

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
                return Z1.s_2.a(((ReminderSlot) first).dueAt, ((ReminderSlot) second).dueAt);
            default:
                return Z1.s_2.a(((ReminderSlot) first).dueAt, ((ReminderSlot) second).dueAt);
        }
    }
}
