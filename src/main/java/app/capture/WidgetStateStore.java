/*
 * Keeps the day widget's whole state as one JSON object in memory and mirrors it to an encrypted
 * StateHolder on every change. A lease (owner, session, scope, generation) gates the writes:
 * acquireLease issues it, and snapshot, pending-action, UI and change-version writes go ahead only
 * when the caller presents the stored lease. putSnapshot stores the day's data with a fresh
 * revision and an expiry at the next local midnight, and currentSnapshot serves it only while it
 * is fresh. setPending records a tapped action tied to that revision, consumePending hands it out,
 * and clearPending removes it. Each mutator builds a modified copy and passes it to save, so a
 * failure midway leaves state unchanged.
 */
package app.capture;

import app.state.StateHolder;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class WidgetStateStore {
    /**
     * isActionAllowed checks this set first, so any action string outside it is rejected by both
     * setPending and consumePending.
     */
    public static final Set validActions = ArraysKt.toSet(new String[]{"income", "expense", "add-activity", "add-task", "habit", "task", "activity", "add-list", "planner", "complete-task", "uncomplete-task"});
    public JSONObject state;
    public final StateHolder store;

    public WidgetStateStore(StateHolder stateHolder) {
        JSONObject initialState;
        this.store = stateHolder;
        try {
            // If the stored value cannot be read or parsed, the store starts empty. An empty store
            // has no lease, so every lease-gated call fails until acquireLease runs.
            String storedJson = stateHolder.decryptStoredString();
            initialState = storedJson != null ? new JSONObject(storedJson) : new JSONObject();
        } catch (Exception e) {
            initialState = new JSONObject();
        }
        this.state = initialState;
    }

    public static boolean updateSnapshot(WidgetStateStore widgetStateStore, WidgetLease expected, Function1 transform) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        // This static helper locks the same monitor as the synchronized instance methods, so it
        // cannot interleave with setPending or putSnapshot. The time is read before the lock is
        // taken, and it becomes projection_changed, which putSnapshot later uses to refuse
        // snapshots whose read started before this edit.
        synchronized (widgetStateStore) {
            Intrinsics.checkNotNullParameter(expected, "expected");
            if (Intrinsics.areEqual(widgetStateStore.readLease(), expected)) {
                JSONObject snapshot = widgetStateStore.state.optJSONObject("snapshot");
                if (snapshot == null) {
                    return false;
                }
                // transform works on a copy, so a throw from it leaves the stored snapshot
                // unchanged.
                JSONObject updatedSnapshot = new JSONObject(snapshot.toString());
                transform.invoke(updatedSnapshot);
                // A new revision invalidates taps recorded against the old one, because setPending
                // requires the tap's revision to equal the snapshot's revision.
                updatedSnapshot.put("revision", UUID.randomUUID().toString());
                JSONObject updatedState = new JSONObject(widgetStateStore.state.toString()).put("snapshot", updatedSnapshot).put("projection_changed", currentTimeMillis);
                Intrinsics.checkNotNullExpressionValue(updatedState, "put(...)");
                widgetStateStore.save(updatedState);
                return true;
            }
        }
        return false;
    }

    public final synchronized WidgetLease readLease() {
        WidgetLease widgetLease;
        try {
            // A missing lease object or field makes these getters throw, and the catch turns that
            // into null rather than a partial lease.
            JSONObject leaseJson = this.state.getJSONObject("lease");
            Intrinsics.checkNotNullExpressionValue(leaseJson, "getJSONObject(...)");
            String owner = leaseJson.getString("owner");
            Intrinsics.checkNotNullExpressionValue(owner, "getString(...)");
            String session = leaseJson.getString("session");
            Intrinsics.checkNotNullExpressionValue(session, "getString(...)");
            String scope = leaseJson.getString("scope");
            Intrinsics.checkNotNullExpressionValue(scope, "getString(...)");
            String generation = leaseJson.getString("generation");
            Intrinsics.checkNotNullExpressionValue(generation, "getString(...)");
            widgetLease = new WidgetLease(owner, session, scope, generation);
        } catch (Exception e) {
            widgetLease = null;
        }
        return widgetLease;
    }

    public final synchronized WidgetLease acquireLease(String owner, String session, String scope) throws JSONException {
        // Owner and scope must fail the StringsKt.isBlank test and be at most 200 characters long. The
        // session must parse as a UUID; otherwise UUID.fromString throws IllegalArgumentException.
        if (StringsKt.isBlank(owner) || owner.length() > 200 || StringsKt.isBlank(scope) || scope.length() > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        UUID.fromString(session);
        WidgetLease current = readLease();
        // When owner, session and scope are all the same, the existing lease is kept, including
        // its generation, so repeated calls return the same lease.
        if (current != null) {
            if (!current.owner.equals(owner) || !current.session.equals(session) || !current.scope.equals(scope)) {
                current = null;
            }
            if (current != null) {
                return current;
            }
        }
        String generation = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(generation, "toString(...)");
        WidgetLease lease = new WidgetLease(owner, session, scope, generation);
        // A new lease starts from an empty object, so the previous snapshot, pending action, UI
        // state and change versions are all dropped along with the old generation.
        JSONObject leaseState = new JSONObject().put("lease", lease.toJson());
        Intrinsics.checkNotNullExpressionValue(leaseState, "put(...)");
        save(leaseState);
        return lease;
    }

    /**
     * Records one tapped action for later pickup. It checks, in this order: the lease; that
     * currentSnapshot(now) is fresh for the current local day; that revision equals the snapshot's
     * revision; and that isActionAllowed accepts the action. Any failure returns false and saves
     * nothing.
     */
    public final synchronized boolean setPending(WidgetLease expected, String action, String id, String day, long now, String revision, String occurrence) throws JSONException {
        Intrinsics.checkNotNullParameter(expected, "expected");
        if (!Intrinsics.areEqual(readLease(), expected)) {
            return false;
        }
        JSONObject snapshot = currentSnapshot(now);
        if (snapshot == null) {
            return false;
        }
        if (revision == null || !revision.equals(snapshot.getString("revision"))) {
            return false;
        }
        if (day == null) {
            day = snapshot.getString("day");
        }
        Intrinsics.checkNotNull(day);
        if (!isActionAllowed(snapshot, action, id, day, occurrence)) {
            return false;
        }
        // Only one pending action is kept, so a new tap replaces the old one. Missing id and
        // occurrence are stored as empty strings. The nonce lets clearPending remove exactly this
        // entry. The entry expires two minutes on: with now = 1000, expires = 121000.
        JSONObject pendingState = new JSONObject(this.state.toString()).put("pending", new JSONObject().put("action", action).put("id", id == null ? "" : id).put("day", day).put("occurrence", occurrence == null ? "" : occurrence).put("nonce", UUID.randomUUID().toString()).put("expires", now + 120000));
        Intrinsics.checkNotNullExpressionValue(pendingState, "put(...)");
        save(pendingState);
        return true;
    }

    /**
     * Hands the pending action to the lease's owner and session; scope and generation are not
     * compared here. A valid entry is returned as a copy with the lease's scope added, and it
     * stays in state until clearPending removes it by nonce.
     */
    public final synchronized JSONObject consumePending(String owner, long now, String session) throws JSONException {
        WidgetLease lease = readLease();
        if (lease != null && lease.owner.equals(owner) && lease.session.equals(session)) {
            JSONObject pending = this.state.optJSONObject("pending");
            if (pending == null) {
                return null;
            }
            JSONObject snapshot = currentSnapshot(now);
            // optLong gives 0 for a missing expires, so an entry without one counts as expired.
            // Checking the entry again against the current snapshot drops taps whose item is
            // absent from a later snapshot.
            if (snapshot != null && pending.optLong("expires") > now) {
                String action = pending.optString("action");
                Intrinsics.checkNotNullExpressionValue(action, "optString(...)");
                String id = pending.optString("id");
                String day = pending.optString("day");
                Intrinsics.checkNotNullExpressionValue(day, "optString(...)");
                if (isActionAllowed(snapshot, action, id, day, pending.optString("occurrence"))) {
                    return new JSONObject(pending.toString()).put("scope", lease.scope);
                }
            }
            // Expired or no-longer-valid entries are deleted before null is returned, so the next
            // call finds nothing.
            JSONObject stateCopy = new JSONObject(this.state.toString());
            stateCopy.remove("pending");
            save(stateCopy);
            return null;
        }
        return null;
    }

    // Returns the stored snapshot only while it is fresh and still describes the current local day.
    public final synchronized JSONObject currentSnapshot(long now) {
        try {
            // The time must satisfy updated <= now < expires, with now used as an
            // epoch-millisecond instant. A missing updated or expires reads as 0, so a missing
            // expires leaves the range empty for any non-negative time.
            if (readLease() != null && now >= this.state.optLong("updated") && now < this.state.optLong("expires")) {
                JSONObject snapshot = this.state.optJSONObject("snapshot");
                if (snapshot == null) {
                    return null;
                }
                boolean sameDay;
                try {
                    // The stored day must equal the date of now in the snapshot's own
                    // timezone. A snapshot put with a day other than the local date at put time is
                    // therefore never served, and an unknown timezone id also yields null.
                    sameDay = Intrinsics.areEqual(Instant.ofEpochMilli(now).atZone(ZoneId.of(snapshot.getString("timezone"))).toLocalDate().toString(), snapshot.getString("day"));
                } catch (Exception e) {
                    return null;
                }
                if (!sameDay) {
                    return null;
                }
                return new JSONObject(snapshot.toString()).put("updated", this.state.getLong("updated"));
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decides whether an action may be applied against a snapshot. Every action needs a
     * whitelisted name and a day shaped like yyyy-mm-dd; habit also needs the snapshot's own day.
     * add-task with a non-null id that fails StringsKt.isBlank needs that id in lists. Habit, task and
     * activity actions need an entry with that id; for task and activity actions the entry's day
     * (or the snapshot day when the entry has none) and its occurrence must match too, so a null
     * occurrence never passes.
     */
    public static boolean isActionAllowed(JSONObject json, String action, String id, String day, String occurrence) throws JSONException {
        JSONArray items;
        if (!validActions.contains(action)) {
            return false;
        }
        Pattern patternCompile = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        if (!patternCompile.matcher(day).matches() || (action.equals("habit") && !day.equals(json.getString("day")))) {
            return false;
        }
        if (action.equals("add-task") && id != null && !StringsKt.isBlank(id)) {
            JSONArray lists = json.optJSONArray("lists");
            if (lists == null) {
                return false;
            }
            // Walks lists by index until an entry's id equals id. When indices.hasNext() is false, because
            // the array is used up or empty, the action is rejected.
            Iterable range = RangesKt.until(0, lists.length());
            if ((range instanceof Collection) && ((Collection) range).isEmpty()) {
                return false;
            }
            Iterator it = range.iterator();
            while (true) {
                IntIterator indices = (IntIterator) it;
                if (!indices.hasNext()) {
                    return false;
                }
                if (Intrinsics.areEqual(lists.getJSONObject(indices.nextInt()).optString("id"), id)) {
                    break;
                }
            }
        }
        if (ArraysKt.toSet(new String[]{"habit", "task", "activity", "complete-task", "uncomplete-task"}).contains(action)) {
            if (action.equals("habit")) {
                items = json.optJSONArray("habits");
            } else if (ArraysKt.toSet(new String[]{"task", "complete-task", "uncomplete-task"}).contains(action)) {
                items = json.optJSONArray("tasks");
            } else {
                items = json.optJSONArray("activities");
            }
            if (items == null) {
                return false;
            }
            Iterable range2 = RangesKt.until(0, items.length());
            if ((range2 instanceof Collection) && ((Collection) range2).isEmpty()) {
                return false;
            }
            Iterator it2 = range2.iterator();
            while (true) {
                IntIterator indices2 = (IntIterator) it2;
                if (!indices2.hasNext()) {
                    return false;
                }
                // An entry with the right id but the wrong day or occurrence does not end the
                // search; a later entry with the same id may still match.
                JSONObject item = items.getJSONObject(indices2.nextInt());
                if (Intrinsics.areEqual(item.optString("id"), id)) {
                    if (action.equals("habit")) {
                        return true;
                    }
                    String itemDay = item.optString("day");
                    if (StringsKt.isBlank(itemDay)) {
                        itemDay = json.getString("day");
                    }
                    if (Intrinsics.areEqual(itemDay, day) && occurrence != null && Intrinsics.areEqual(item.optString("occurrence"), occurrence)) {
                        return true;
                    }
                }
            }
        }
        // This line is reached only by actions that need no item lookup, or by add-task after its
        // list has been found.
        return true;
    }

    /**
     * UI state is stored per widget, keyed by the widget id as a string. Callers get a copy, or an
     * empty object when none exists, so edits to the result are not saved.
     */
    public final synchronized JSONObject getUiState(int appWidgetId) throws JSONException {
        JSONObject widgetUi;
        JSONObject ui = this.state.optJSONObject("ui");
        if (ui != null && (widgetUi = ui.optJSONObject(String.valueOf(appWidgetId))) != null) {
            return new JSONObject(widgetUi.toString());
        }
        return new JSONObject();
    }

    /**
     * Applies transform to the per-widget UI object inside a copy of state and saves the result.
     * When the lease check fails, nothing changes and no error is raised.
     */
    public final synchronized void updateUiState(int appWidgetId, WidgetLease widgetLease, kotlin.jvm.functions.Function1 transform) {
        try {
            if (!Intrinsics.areEqual(readLease(), widgetLease)) {
                return;
            }
            JSONObject stateCopy = new JSONObject(this.state.toString());
            JSONObject existingUi = stateCopy.optJSONObject("ui");
            JSONObject ui = existingUi == null ? new JSONObject() : existingUi;
            JSONObject existingWidgetUi = ui.optJSONObject(String.valueOf(appWidgetId));
            JSONObject widgetUi = existingWidgetUi == null ? new JSONObject() : existingWidgetUi;
            transform.invoke(widgetUi);
            ui.put(String.valueOf(appWidgetId), widgetUi);
            JSONObject updatedState = stateCopy.put("ui", ui);
            Intrinsics.checkNotNullExpressionValue(updatedState, "put(...)");
            save(updatedState);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores a new snapshot and returns true, or returns false when the lease or freshness check
     * fails. A malformed snapshot throws instead: version must be 1, scope must equal the lease's
     * scope, the encoded text must be at most 512000 bytes, and day must look like yyyy-mm-dd.
     */
    public final synchronized boolean putSnapshot(WidgetLease expected, JSONObject json, long now) throws JSONException {
        Intrinsics.checkNotNullParameter(expected, "expected");
        if (!Intrinsics.areEqual(readLease(), expected)) {
            return false;
        }
        // Rejects reads from the future and reads that started before the last projection change.
        if (json.has("read_started_at")) {
            long readStartedAt = json.getLong("read_started_at");
            JSONObject current = this.state;
            long changedAt = current.optLong("projection_changed", current.optLong("updated"));
            if (readStartedAt > now) {
                return false;
            }
            // Example: with projection_changed at 500 and now at 1000, a read that started
            // at 400 is refused and one that started at 600 is kept. If the stored change time
            // lies after now, this check is skipped.
            if (changedAt <= now && readStartedAt < changedAt) {
                return false;
            }
        }
        if (json.getInt("version") != 1 || !Intrinsics.areEqual(json.getString("scope"), expected.scope)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String text = json.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        if (bytes.length > 512000) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String day = json.getString("day");
        Intrinsics.checkNotNullExpressionValue(day, "getString(...)");
        Pattern patternCompile = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        if (!patternCompile.matcher(day).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ZoneId zoneId = ZoneId.of(json.getString("timezone"));
        // expires is the start of the next local day in the snapshot's timezone, so an instant at
        // 22:30 local time gives an expiry 90 minutes later. updated and projection_changed both
        // take this put's time, so later freshness and staleness checks measure from it.
        long expires = Instant.ofEpochMilli(now).atZone(zoneId).toLocalDate().plusDays(1L).atStartOfDay(zoneId).toInstant().toEpochMilli();
        JSONObject updatedState = new JSONObject(this.state.toString()).put("snapshot", new JSONObject(json.toString())).put("updated", now).put("projection_changed", now).put("expires", expires);
        // Every put gets a fresh revision, so taps recorded against the previous snapshot no
        // longer pass setPending.
        updatedState.getJSONObject("snapshot").put("revision", UUID.randomUUID().toString());
        save(updatedState);
        return true;
    }

    /**
     * The next time after now at which the shown content changes: the end of the served snapshot's
     * day, or null while no snapshot is served.
     */
    public final synchronized Long nextBoundary(long now) {
        return currentSnapshot(now) != null ? Long.valueOf(this.state.optLong("expires")) : null;
    }

    /**
     * The hex format is checked only after the lease and duplicate tests, so a call with a failed
     * lease check or an already-recorded version returns quietly even when version is malformed.
     * This happens because hasChangeVersion returns true in both of those cases.
     */
    public final synchronized void addChangeVersion(WidgetLease expected, String version) throws JSONException {
        if (Intrinsics.areEqual(readLease(), expected) && !hasChangeVersion(expected, version)) {
            Pattern patternCompile = Pattern.compile("[0-9a-f]{64}");
            Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
            if (!patternCompile.matcher(version).matches()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONArray storedVersions = this.state.optJSONArray("change_versions");
            Object existingVersions;
            if (storedVersions == null) {
                existingVersions = EmptyList.INSTANCE;
            } else {
                IntRange range = RangesKt.until(0, storedVersions.length());
                ArrayList versions = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                Iterator it = range.iterator();
                while (true) {
                    IntIterator indices = (IntIterator) it;
                    if (!indices.hasNext()) {
                        break;
                    }
                    versions.add(storedVersions.getString(indices.nextInt()));
                }
                existingVersions = versions;
            }
            JSONObject updatedState = new JSONObject(this.state.toString()).put("change_versions", new JSONArray((Collection) CollectionsKt.takeLast(CollectionsKt.plus((Collection) existingVersions, version), 32)));
            Intrinsics.checkNotNullExpressionValue(updatedState, "put(...)");
            save(updatedState);
        }
    }

    public final synchronized boolean hasChangeVersion(WidgetLease expected, String version) throws JSONException {
        boolean found = false;
        if (!Intrinsics.areEqual(readLease(), expected)) {
            return true;
        }
        JSONArray storedVersions = this.state.optJSONArray("change_versions");
        if (storedVersions == null) {
            return false;
        }
        Iterable range = RangesKt.until(0, storedVersions.length());
        if ((range instanceof Collection) && ((Collection) range).isEmpty()) {
            return false;
        }
        Iterator it = range.iterator();
        while (true) {
            IntIterator indices = (IntIterator) it;
            if (!indices.hasNext()) {
                break;
            }
            if (Intrinsics.areEqual(storedVersions.getString(indices.nextInt()), version)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Removes the pending action only when owner and session match the lease and nonce equals the
     * stored nonce, so an old nonce cannot remove a newer tap.
     */
    public final synchronized boolean clearPending(String owner, String session, String nonce) throws JSONException {
        WidgetLease lease = readLease();
        if (lease == null) {
            return false;
        }
        if (lease.owner.equals(owner) && lease.session.equals(session)) {
            JSONObject pending = this.state.optJSONObject("pending");
            if (Intrinsics.areEqual(pending != null ? pending.optString("nonce") : null, nonce)) {
                JSONObject stateCopy = new JSONObject(this.state.toString());
                stateCopy.remove("pending");
                save(stateCopy);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes through the encrypted store first and swaps in the new object only afterwards, so a
     * throw from encryptAndStore leaves memory as it was. save is not synchronized itself; every
     * caller holds this store's monitor.
     */
    public final void save(JSONObject json) {
        String text = json.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        this.store.encryptAndStore(text);
        this.state = json;
    }

    // Rethrows checked exceptions from the JSON calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
