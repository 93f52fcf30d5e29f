/*
 * Applies one of three edits, chosen by kind, to a JSONObject state that i receives and changes in
 * place. The three edits are: record a complete or snooze action for taskId in the ledger; rebuild
 * items and ledger-derived slots after a sync; or cache a plan under taskId and a days list. Each
 * constructor fixes kind and fills the shared owner, payload and extra fields with the objects
 * that branch later casts back, so each field's type depends on kind. OfflinePlanner's static
 * helpers write ledger entries and items and prune the ledger. Any exception, checked JSON ones
 * included, leaves i unchanged through sneakyThrow.
 */
package app.push;

import app.payments.support.ReminderSlotParser;
import planner.offline.OfflinePlanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PendingUpdate implements Function1 {
    /**
     * 0 selects the action branch and 1 the sync rebuild; i treats 2 and any other value as the
     * cache write.
     */
    public final int kind;
    /**
     * An OfflinePlanner for kinds 0 and 1; the plan JSONObject for kind 2.
     */
    public final Object owner;
    /**
     * The action string for kind 0, the list of ledger ids for kind 1, and the days JSON text for
     * kind 2.
     */
    public final Serializable payload;
    /**
     * Event time in milliseconds. It feeds the ledger entry, the snooze due time, item writes,
     * pruning and the access limit.
     */
    public final long timestamp;
    /**
     * A ReminderSlot for kind 0, the fetched slot list for kind 1, and the timezone string for
     * kind 2.
     */
    public final Object extra;
    /**
     * A null value only changes kind 1, where it keeps no items and always drops pending.
     */
    public final String taskId;

    /**
     * Builds the kind 0 update. In action, "complete" marks completion and any other value is
     * handled as a snooze.
     */
    public PendingUpdate(String taskId, OfflinePlanner owner, String action, long timestamp, ReminderSlot slot) {
        this.kind = 0;
        this.taskId = taskId;
        this.owner = owner;
        this.payload = action;
        this.timestamp = timestamp;
        this.extra = slot;
    }

    /**
     * Builds the kind 2 update, keeping the plan object in owner and the timezone in extra.
     */
    public PendingUpdate(String taskId, String daysJson, JSONObject plan, String timezone, OfflinePlanner owner, long timestamp) {
        this.kind = 2;
        this.owner = plan;
        this.taskId = taskId;
        this.extra = timezone;
        this.payload = daysJson;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    OfflinePlanner planner = (OfflinePlanner) this.owner;
                    String action = (String) this.payload;
                    ReminderSlot slot = (ReminderSlot) this.extra;
                    JSONObject next = (JSONObject) obj;
                    // Bumps sequence by one; an absent value is read as 0 by optLong.
                    next.put("sequence", next.optLong("sequence") + 1L);
                    JSONObject pending = next.optJSONObject("pending");
                    String pendingId = pending != null ? pending.optString("id") : null;
                    // The pending object is dropped only when its id and taskId pass Intrinsics.areEqual; a
                    // missing pending yields a null id.
                    if (Intrinsics.areEqual(pendingId, taskId)) {
                        next.remove("pending");
                    }
                    // Any action other than "complete" is recorded as "snoozed".
                    String state = action.equals("complete") ? "completing" : "snoozed";
                    OfflinePlanner.putLedgerEntry(next, taskId, state, timestamp, slot);
                    // Reads back the entry that putLedgerEntry wrote; getJSONObject throws if next
                    // has no ledger or no entry for taskId.
                    JSONObject entry = next.getJSONObject("ledger").getJSONObject(taskId);
                    if (action.equals("complete")) {
                        // A fresh random command_id is made on every call, so repeating a
                        // completion gives a new id.
                        entry.put("command_id", UUID.randomUUID().toString());
                    } else {
                        // Snooze minutes become milliseconds added to the event time: 10 minutes
                        // at timestamp 1,000,000 gives 600,000 + 1,000,000 = 1,600,000.
                        entry.put("snooze_due", planner.getSnoozeMinutes() * 60000L + timestamp);
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    OfflinePlanner planner = (OfflinePlanner) this.owner;
                    ArrayList ledgerIds = (ArrayList) this.payload;
                    ArrayList fetched = (ArrayList) this.extra;
                    JSONObject next = (JSONObject) obj;
                    // Math.addExact throws ArithmeticException at Long.MAX_VALUE instead of
                    // wrapping, and that aborts the whole update; needs_sync is set to true.
                    next.put("sequence", Math.addExact(next.optLong("sequence"), 1L)).put("needs_sync", true);
                    // Only items of other tasks stay; without a task id none do.
                    ArrayList remaining = new ArrayList<>();
                    // Items come from the planner's own list, not from next, and the result
                    // replaces next's items wholesale.
                    Iterator iterator = planner.getItems().iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (taskId != null && !((ReminderSlot) item).taskId.equals(taskId)) {
                            remaining.add(item);
                        }
                    }
                    ArrayList remainingJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(remaining, 10));
                    int remainingCount = remaining.size();
                    for (int index = 0; index < remainingCount; index++) {
                        remainingJson.add(((ReminderSlot) remaining.get(index)).toJson());
                    }
                    next.put("items", new JSONArray(remainingJson));
                    ArrayList ledgerSlots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ledgerIds, 10));
                    int idCount = ledgerIds.size();
                    for (int index = 0; index < idCount; index++) {
                        String id = (String) ledgerIds.get(index);
                        // Each id must already have a ledger entry holding a slot in the planner's
                        // ledger; otherwise getJSONObject throws and the update fails.
                        JSONObject slotJson = planner.ledger().getJSONObject(id).getJSONObject("slot");
                        ledgerSlots.add(ReminderSlotParser.parse(slotJson));
                    }
                    List combined = CollectionsKt.plus(fetched, ledgerSlots);
                    // Keeps the first slot seen for each id, in combined's order; HashSet.add
                    // returns false for repeats, so later duplicates are skipped.
                    HashSet seenIds = new HashSet<>();
                    ArrayList distinct = new ArrayList<>();
                    int combinedCount = combined.size();
                    for (int index = 0; index < combinedCount; index++) {
                        Object item = combined.get(index);
                        if (seenIds.add(((ReminderSlot) item).id)) {
                            distinct.add(item);
                        }
                    }
                    int distinctCount = distinct.size();
                    for (int index = 0; index < distinctCount; index++) {
                        // Each distinct slot is written into next with the event time and a true
                        // flag.
                        OfflinePlanner.markBlocked(next, (ReminderSlot) distinct.get(index), timestamp, true);
                    }
                    // With a taskId, pending is removed only when its task_id passes Intrinsics.areEqual
                    // against taskId; with no taskId, pending is always removed.
                    if (taskId != null) {
                        JSONObject pending = next.optJSONObject("pending");
                        if (Intrinsics.areEqual(pending != null ? pending.optString("task_id") : null, taskId)) {
                            next.remove("pending");
                        }
                    } else {
                        next.remove("pending");
                    }
                    // Pruning runs last, after the new items are written.
                    OfflinePlanner.pruneLedger(next, timestamp);
                    break;
                }
                default: {
                    String daysJson = (String) this.payload;
                    JSONObject plan = (JSONObject) this.owner;
                    String timezone = (String) this.extra;
                    JSONObject next = (JSONObject) obj;
                    // A missing cache starts empty. The plan then overwrites any earlier plan
                    // under the same key; for example, taskId t1 with days ["mon"] uses the key
                    // t1:["mon"].
                    JSONObject cache = next.optJSONObject("planner_cache");
                    if (cache == null) {
                        cache = new JSONObject();
                    }
                    cache.put(this.taskId + ":" + daysJson, plan);
                    // Evict the oldest entries while the cache holds more than 8.
                    while (cache.length() > 8) {
                        // Removes whichever key the JSONObject iterator yields first, one per
                        // pass, until 8 remain.
                        cache.remove(cache.keys().next());
                    }
                    JSONObject updated = next.put("planner_cache", cache).put("timezone", timezone);
                    Object firstDay;
                    // Malformed days text is caught and turned into a failure value instead of
                    // aborting the update.
                    try {
                        firstDay = new JSONArray(daysJson).optString(0);
                    } catch (Throwable error) {
                        firstDay = ResultKt.createFailure(error);
                    }
                    // A failure value is never stored as the day; otherwise the first array element
                    // is stored.
                    JSONObject withDay = updated.put("day", firstDay instanceof kotlin.Result.Failure ? "" : firstDay);
                    // 604800000 ms is 7 days, so access_until is the earlier of timestamp and one
                    // week from the current clock; a timestamp 10 days ahead is capped at 7 days.
                    long weekAhead = System.currentTimeMillis() + 604800000L;
                    withDay.put("access_until", Math.min(timestamp, weekAhead));
                    break;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the kind 1 update: ledgerIds holds ledger ids and fetched holds the fetched slots.
     */
    public PendingUpdate(OfflinePlanner planner, ArrayList ledgerIds, ArrayList fetched, long timestamp, String taskId) {
        this.kind = 1;
        this.owner = planner;
        this.payload = ledgerIds;
        this.extra = fetched;
        this.timestamp = timestamp;
        this.taskId = taskId;
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
