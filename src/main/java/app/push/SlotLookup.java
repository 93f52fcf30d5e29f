/*
 * Looks up a ledger entry by the id passed to i. Depending on kind, it returns the entry's parsed
 * slot, a Boolean from Intrinsics.areEqual on the entry's kind and "posting", or the raw entry. The ledger is
 * read through store.ledger() on every call.
 */
package app.push;

import app.payments.support.ReminderSlotParser;
import planner.offline.OfflinePlanner;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SlotLookup implements Function1 {
    /**
     * Fixed at construction. Kinds 0 and 1 behave the same, and so do 4, 5 and any other value.
     */
    public final int kind;
    public final OfflinePlanner store;

    public SlotLookup(OfflinePlanner store, int kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final Object invoke(Object id) {
        try {
            switch (this.kind) {
                case 0:
                    // A lenient lookup: a missing entry, or an entry without a slot, yields null
                    // instead of an exception.
                    JSONObject entry = this.store.ledger().optJSONObject((String) id);
                    if (entry != null) {
                        JSONObject slot = entry.optJSONObject("slot");
                        if (slot != null) {
                            return ReminderSlotParser.parse(slot);
                        }
                    }
                    return null;
                case 1:
                    JSONObject ledgerEntry = this.store.ledger().optJSONObject((String) id);
                    if (ledgerEntry != null) {
                        JSONObject slotJson = ledgerEntry.optJSONObject("slot");
                        if (slotJson != null) {
                            return ReminderSlotParser.parse(slotJson);
                        }
                    }
                    return null;
                case 2:
                    // Unlike kinds 0 and 1, a missing entry throws JSONException here; only a
                    // missing slot yields null.
                    JSONObject entrySlot = this.store.ledger().getJSONObject((String) id).optJSONObject("slot");
                    if (entrySlot != null) {
                        return ReminderSlotParser.parse(entrySlot);
                    }
                    return null;
                case 3:
                    // Throws for a missing entry; a missing kind field is read by optString rather
                    // than rejected.
                    return Boolean.valueOf(Intrinsics.areEqual(this.store.ledger().getJSONObject((String) id).optString("kind"), "posting"));
                case 4:
                    // Throws JSONException when no entry has this id.
                    return this.store.ledger().getJSONObject((String) id);
                case 5:
                    return this.store.ledger().getJSONObject((String) id);
                default:
                    return this.store.ledger().getJSONObject((String) id);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
