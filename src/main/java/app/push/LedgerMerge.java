/*
 * Merges a sync reply into a JSONObject planner state that is edited in place. First it updates
 * ledger entries from the incoming items, completion tickets and completed or rejected ids. Then
 * it writes postings as items, prunes the ledger, and replaces items and the sync metadata. The
 * ledger is taken from the state or created, and each pass sees the earlier passes' changes. The
 * ledger is attached to the state before markBlocked and pruneLedger run. Lists of more than 100
 * tickets or ids, or a token over 2048 characters, abort the merge.
 */
package app.push;

import app.payments.support.ReminderSlotParser;
import planner.offline.OfflinePlanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LedgerMerge implements Function1 {
    public final List items;
    public final JSONObject response;
    /**
     * When true, tickets and completed or rejected ids leave completing entries alone, postings
     * get a false flag, and pending is dropped with a sequence bump.
     */
    public final boolean fullSync;
    public final ArrayList postings;
    /**
     * Its ledger, not the one being edited, decides whether a recently due entry is already known.
     */
    public final OfflinePlanner store;
    public final long now;
    public final ArrayList skipped;
    public final LinkedHashMap entries;
    public final long expires;
    public final String scope;
    public final long generatedAt;
    /**
     * Ids from entries that are never carried over into items.
     */
    public final HashSet keepIds;

    public LedgerMerge(List items, JSONObject response, boolean fullSync, ArrayList postings, OfflinePlanner store, long now, ArrayList skipped, LinkedHashMap entries, long expires, String scope, long generatedAt, HashSet keepIds) {
        this.items = items;
        this.response = response;
        this.fullSync = fullSync;
        this.postings = postings;
        this.store = store;
        this.now = now;
        this.skipped = skipped;
        this.entries = entries;
        this.expires = expires;
        this.scope = scope;
        this.generatedAt = generatedAt;
        this.keepIds = keepIds;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JSONObject next = (JSONObject) obj;
            JSONObject ledger = next.optJSONObject("ledger");
            if (ledger == null) {
                ledger = new JSONObject();
            }
            // Blocked entries become shown if they were displayed, otherwise they are dropped.
            for (ReminderSlot reminderSlot : (List<ReminderSlot>) items) {
                JSONObject entry = ledger.optJSONObject(reminderSlot.id);
                if (Intrinsics.areEqual(entry != null ? entry.optString("kind") : null, "blocked")) {
                    if (entry.optBoolean("displayed")) {
                        entry.put("kind", "shown");
                    } else {
                        ledger.remove(reminderSlot.id);
                    }
                }
            }
            for (ReminderSlot reminderSlot : (List<ReminderSlot>) items) {
                JSONObject entry = ledger.optJSONObject(reminderSlot.id);
                if (entry != null) {
                    JSONObject slotJson = entry.optJSONObject("slot");
                    if (slotJson != null) {
                        ReminderSlot fromJson = ReminderSlotParser.parse(slotJson);
                        // The stored slot takes the incoming item only when task versions match
                        // and the item carries an action token; a completing entry whose stored
                        // slot already has a token keeps it.
                        if (fromJson.taskVersion == reminderSlot.taskVersion && reminderSlot.actionToken != null && (!Intrinsics.areEqual(entry.optString("kind"), "completing") || fromJson.actionToken == null)) {
                            entry.put("slot", reminderSlot.toJson());
                        }
                    }
                }
            }
            JSONArray tickets = response.optJSONArray("completion_tickets");
            if (tickets == null) {
                tickets = new JSONArray();
            }
            // More than 100 tickets throws IllegalArgumentException before any ticket is applied;
            // exactly 100 passes.
            if (tickets.length() > 100) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            int ticketCount = tickets.length();
            for (int index = 0; index < ticketCount; index++) {
                JSONObject ticket = tickets.getJSONObject(index);
                JSONObject entry = ledger.optJSONObject(ticket.getString("id"));
                if (entry != null && Intrinsics.areEqual(entry.optString("kind"), "completing")) {
                    JSONObject slotJson = entry.optJSONObject("slot");
                    if (slotJson != null) {
                        ReminderSlot fromJson = ReminderSlotParser.parse(slotJson);
                        String token = ticket.getString("action_token");
                        // A token over 2048 characters throws mid-loop, and changes from earlier
                        // tickets stay on the ledger object.
                        if (token.length() > 2048) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // A ticket fills a token only into a completing slot of the same task
                        // version that has none yet, and never during a full sync.
                        if (fromJson.taskVersion == ticket.getLong("task_version") && fromJson.actionToken == null && !fullSync) {
                            entry.put("slot", ReminderSlot.copy(fromJson, null, token, true, 95).toJson());
                        }
                    }
                }
            }
            // Each list is capped at 100; ids without a completing entry are ignored.
            for (String listName : (List<String>) ArraysKt.asList(new String[]{"completed_ids", "rejected_completions"})) {
                JSONArray ids = response.optJSONArray(listName);
                if (ids == null) {
                    ids = new JSONArray();
                }
                if (ids.length() > 100) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                int idCount = ids.length();
                for (int index = 0; index < idCount; index++) {
                    JSONObject entry = ledger.optJSONObject(ids.getString(index));
                    if (entry != null && Intrinsics.areEqual(entry.optString("kind"), "completing") && !fullSync) {
                        // completed_ids marks an entry done. rejected_completions marks it failed
                        // and rewrites its slot through ReminderSlot.copy with a null token and
                        // false.
                        entry.put("kind", Intrinsics.areEqual(listName, "completed_ids") ? "done" : "failed");
                        if (Intrinsics.areEqual(listName, "rejected_completions")) {
                            JSONObject slotJson = entry.getJSONObject("slot");
                            ReminderSlot failedSlot = ReminderSlot.copy(ReminderSlotParser.parse(slotJson), null, null, false, 95);
                            entry.put("slot", failedSlot.toJson());
                        }
                    }
                }
            }
            // Needed when the ledger was newly created; an existing ledger is already the object
            // held by next.
            next.put("ledger", ledger);
            int postingCount = postings.size();
            for (int index = 0; index < postingCount; index++) {
                ReminderSlot posting = (ReminderSlot) postings.get(index);
                // The last flag is true only outside a full sync and only for postings not in
                // skipped.
                OfflinePlanner.markBlocked(next, posting, now, !fullSync && !skipped.contains(posting));
            }
            if (fullSync) {
                next.remove("pending");
                next.put("sequence", next.optLong("sequence") + 1L);
            }
            // Pruning uses now and runs after the postings are written.
            OfflinePlanner.pruneLedger(next, now);
            // Recently due entries that are not kept and not yet in the ledger are carried over.
            ArrayList extraItems = new ArrayList<>();
            Iterator iterator = entries.values().iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                ReminderSlot slot = (ReminderSlot) element;
                if (!keepIds.contains(slot.id)) {
                    long due = slot.dueAt;
                    // An entry is carried over when due is more than 120000 ms (2 minutes) before
                    // generatedAt and at most 86400000 ms (24 hours) before now. With generatedAt
                    // 1,000,000,000 and now 1,000,100,000, due 999,850,000 qualifies, since
                    // 999,850,000 < 999,880,000 and 250,000 ≤ 86,400,000.
                    if (due < generatedAt - 120000L && now - due <= 86400000L && !store.ledger().has(slot.id)) {
                        extraItems.add(element);
                    }
                }
            }
            List merged = CollectionsKt.plus((Collection) items, extraItems);
            ArrayList mergedJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(merged, 10));
            int mergedCount = merged.size();
            for (int index = 0; index < mergedCount; index++) {
                mergedJson.add(((ReminderSlot) merged.get(index)).toJson());
            }
            // needs_sync is cleared and synced is set to now, so the state records this merge as
            // its latest sync.
            next.put("items", new JSONArray(mergedJson)).put("expires", expires).put("scope", scope).put("synced", now).put("generated", generatedAt).put("needs_sync", false);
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
