/*
 * Records a slot as a "posting" ledger entry in a JSONObject state at the given time and stores
 * the local flag on that entry.
 */
package app.push;

import planner.offline.OfflinePlanner;

import org.json.JSONObject;

public final class PostingUpdate implements I4.l_2 {
    public final long timestamp;
    public final ReminderSlot entry;
    public final boolean local;

    public PostingUpdate(OfflinePlanner owner, long j, ReminderSlot reminderSlot, boolean z) {
        this.timestamp = j;
        this.entry = reminderSlot;
        this.local = z;
    }

    @Override
    public final Object i(Object obj) {
        try {
            JSONObject it = (JSONObject) obj;
            // Pruning runs before the entry is written, so this prune cannot remove the new entry.
            OfflinePlanner.pruneLedger(it, timestamp);
            String id = entry.id;
            OfflinePlanner.putLedgerEntry(it, id, "posting", timestamp, entry);
            // Reads the entry back, so putLedgerEntry must have created it under the slot's id, or
            // getJSONObject throws.
            it.getJSONObject("ledger").getJSONObject(id).put("local", local);
            return v4.o_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
