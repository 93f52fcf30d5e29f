/*
 * Function object whose behaviour is fixed by kind at construction. Kind 0, built from a
 * ListBuilder of protected index ranges, maps each regex match to its replacement text and masks
 * short numbers that fall outside those ranges. Kind 1, built from a list of ReminderSlot values,
 * records a "shown" ledger entry for every slot into the JSON state it receives, then returns
 * Unit.
 */
package app.paymentcapture;

import app.push.ReminderSlot;
import planner.offline.OfflinePlanner;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.builders.ListBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;

import org.json.JSONObject;

public final class SensitiveMatchReplacer implements Function1 {
    public final int kind;
    public final List items;

    public SensitiveMatchReplacer(List list, OfflinePlanner planner) {
        this.kind = 1;
        this.items = list;
    }

    @Override
    public final Object invoke(Object next) {
        switch (this.kind) {
            case 0:
                MatchResult match = (MatchResult) next;
                Intrinsics.checkNotNullParameter(match, "match");
                List list = this.items;
                // A match is hidden only when it lies outside every protected range.
                boolean overlapsProtected = false;
                // An empty list skips the scan, leaving overlapsProtected false, so every short
                // number gets masked.
                if (!(list instanceof Collection) || !list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            IntRange protectedRange = (IntRange) it.next();
                            IntRange matchRange = match.getRange();
                            // Closed ranges overlap when each starts no later than the other ends:
                            // protected 5..9 and match 9..12 overlap, while 10..12 does not.
                            if (protectedRange.getFirst() <= matchRange.getLast() && matchRange.getFirst() <= protectedRange.getLast()) {
                                overlapsProtected = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                String group = match.getValue();
                Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                // Matches that do not look like short numbers, or that touch a protected range,
                // are returned unchanged.
                return (SensitiveTextRedactor.looksLikeShortNumber(group) && !overlapsProtected) ? "[скрыто]" : match.getValue();
            default:
                JSONObject nextState = (JSONObject) next;
                Intrinsics.checkNotNullParameter(nextState, "next");
                for (ReminderSlot reminderSlot : (List<ReminderSlot>) this.items) {
                    // currentTimeMillis is read once per slot, so entries written in one call can
                    // carry slightly different times.
                    OfflinePlanner.putLedgerEntry(nextState, reminderSlot.id, "shown", System.currentTimeMillis(), reminderSlot);
                }
                return Unit.INSTANCE;
        }
    }

    public SensitiveMatchReplacer(List list) {
        this.kind = 0;
        this.items = list;
    }
}
