/*
 * Records a slot as a "posting" ledger entry in a JSONObject state at the given time and stores
 * the local flag on that entry.
 */
package app.push;

import planner.offline.OfflinePlanner;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PostingUpdate implements Function1 {
    public final long timestamp;
    public final ReminderSlot slot;
    public final boolean local;

    public PostingUpdate(OfflinePlanner owner, long timestamp, ReminderSlot slot, boolean local) {
        this.timestamp = timestamp;
        this.slot = slot;
        this.local = local;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JSONObject state = (JSONObject) obj;
            // Pruning runs before the entry is written, so this prune cannot remove the new entry.
            OfflinePlanner.pruneLedger(state, timestamp);
            String id = slot.id;
            OfflinePlanner.putLedgerEntry(state, id, "posting", timestamp, slot);
            // Reads the entry back, so putLedgerEntry must have created it under the slot's id, or
            // getJSONObject throws.
            state.getJSONObject("ledger").getJSONObject(id).put("local", local);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
