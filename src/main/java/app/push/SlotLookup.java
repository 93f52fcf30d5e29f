/*
 * Looks up a ledger entry by the id passed to i. Depending on kind, it returns the entry's parsed
 * slot, a Boolean from J4.i_2.a on the entry's kind and "posting", or the raw entry. The ledger is
 * read through store.ledger() on every call.
 */
package app.push;

import app.payments.support.ReminderSlotParser;
import planner.offline.OfflinePlanner;

import org.json.JSONObject;

public final class SlotLookup implements I4.l_2 {
    /**
     * Fixed at construction. Kinds 0 and 1 behave the same, and so do 4, 5 and any other value.
     */
    public final int kind;
    public final OfflinePlanner store;

    public SlotLookup(OfflinePlanner offlinePlanner, int i) {
        this.kind = i;
        this.store = offlinePlanner;
    }

    @Override
    public final Object i(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    // A lenient lookup: a missing entry, or an entry without a slot, yields null
                    // instead of an exception.
                    JSONObject optJSONObject = this.store.ledger().optJSONObject((String) obj);
                    if (optJSONObject != null) {
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject("slot");
                        if (optJSONObject2 != null) {
                            return ReminderSlotParser.parse(optJSONObject2);
                        }
                    }
                    return null;
                case 1:
                    JSONObject optJSONObject3 = this.store.ledger().optJSONObject((String) obj);
                    if (optJSONObject3 != null) {
                        JSONObject optJSONObject4 = optJSONObject3.optJSONObject("slot");
                        if (optJSONObject4 != null) {
                            return ReminderSlotParser.parse(optJSONObject4);
                        }
                    }
                    return null;
                case 2:
                    // Unlike kinds 0 and 1, a missing entry throws JSONException here; only a
                    // missing slot yields null.
                    JSONObject optJSONObject5 = this.store.ledger().getJSONObject((String) obj).optJSONObject("slot");
                    if (optJSONObject5 != null) {
                        return ReminderSlotParser.parse(optJSONObject5);
                    }
                    return null;
                case 3:
                    // Throws for a missing entry; a missing kind field is read by optString rather
                    // than rejected.
                    return Boolean.valueOf(J4.i_2.a(this.store.ledger().getJSONObject((String) obj).optString("kind"), "posting"));
                case 4:
                    // Throws JSONException when no entry has this id.
                    return this.store.ledger().getJSONObject((String) obj);
                case 5:
                    return this.store.ledger().getJSONObject((String) obj);
                default:
                    return this.store.ledger().getJSONObject((String) obj);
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
