/*
 * A fixed answer for SessionStore.tryPost: kind 8 says yes, so the id is recorded as posted
 * without a card being posted for it (the reminder planner already shows or showed one).
 */
package entries;

import kotlin.jvm.functions.Function0;

public final class EntryFunction implements Function0 {
    public final int kind;

    public EntryFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
