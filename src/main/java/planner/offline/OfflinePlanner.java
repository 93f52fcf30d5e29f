/*
 * Keeps an offline reminder planner in two JSON documents. The state document holds the session, a
 * ledger of reminder slots keyed by id, the server items, a sequence counter and a pause flag, and
 * is written through stateStore. The planner document holds queued commands, a plan cache and the
 * access window, and is written through plannerStore. Every change copies the current document,
 * edits the copy, persists it with encryptAndStore and only then swaps the field in. Most public
 * methods are synchronized and first compare getSession() with the caller's lease. Key-size
 * setters, tint lists and request-bundle filling reuse the same Object fields cast to other types.
 */
package planner.offline;

import app.capture.CaptureTask;
import app.capture.JsonActionFunction;
import app.capture.PreviewDialogAction;
import app.capture.WidgetJsonFunction;
import app.capture.WorkDatabaseAction;

import app.paymentcapture.CaptureCallbackAdapter;
import app.paymentcapture.CaptureEnabledCallback;
import app.paymentcapture.CompositeComparator;
import app.paymentcapture.DiscoveryWindowTask;

import app.payments.support.ReminderSlotParser;

import app.push.AlarmRemover;
import app.push.ChangeFollowUp;
import app.push.IdProperty;
import app.push.LedgerMerge;
import app.push.NotificationCanceller;
import app.push.OrderComparator;
import app.push.PendingUpdate;
import app.push.PostingUpdate;
import app.push.ReminderSession;
import app.push.ReminderSlot;
import app.push.ResolvedUpdate;
import app.push.SlotLookup;

import app.state.StateHolder;

import restore.SnapshotRestore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.signin.SignInOptions;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.graphics.ColorUtils;

import com.google.android.gms.tasks.Tasks;

import com.google.crypto.tink.aead.AesCtrHmacAeadParameters;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.Metadata;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.TransformingSequence;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OfflinePlanner {
    /**
     * All six fields are typed Object, and each method casts them to what it needs. With the
     * StateHolder constructor, stateStore and plannerStore are the two stores and state and
     * plannerState are the loaded JSON documents. In that case pendingSequences is a LinkedHashSet
     * of open sequence numbers and snapshots is a LinkedHashMap from sequence to state JSON. The
     * setters and build() instead store Integer sizes and hash settings in the same fields, and
     * getTintList reads int arrays from them.
     */
    public Object stateStore;
    public Object pendingSequences;
    public Object snapshots;
    public Object state;
    public Object plannerStore;
    public Object plannerState;

    /**
     * Turns a possibly null scope set into an unmodifiable view: null becomes the shared empty
     * set. plannerStore gets a separate HashSet copy that is unioned with the optional scopes.
     */
    public OfflinePlanner(Set scopes, String packageName, String className) {
        Set requiredScopes;
        if (scopes == null) {
            requiredScopes = Collections.EMPTY_SET;
        } else {
            requiredScopes = Collections.unmodifiableSet(scopes);
        }
        stateStore = requiredScopes;
        // The optional scope map is always the empty map here, so the iterator check below never
        // enters its body and plannerStore ends up with the same elements as stateStore.
        Map optionalScopes = Collections.EMPTY_MAP;
        pendingSequences = packageName;
        snapshots = className;
        state = SignInOptions.DEFAULT;
        // A new HashSet is filled from the view, so plannerStore does not share storage with the
        // caller's set the way the unmodifiable view in stateStore does.
        HashSet allScopes = new HashSet<>(requiredScopes);
        Iterator iterator = optionalScopes.values().iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }
        plannerStore = Collections.unmodifiableSet(allScopes);
    }

    /**
     * Drops ledger entries older than eight days and trims the ledger to 4096 entries.
     */
    public static void pruneLedger(JSONObject target, long now) throws JSONException {
        // A target with no ledger object is left untouched. Every ledger entry must carry a
        // numeric "at", or getJSONObject/getLong throw JSONException partway through the pruning.
        JSONObject ledger = target.optJSONObject("ledger");
        if (ledger != null) {
            Iterator keys = ledger.keys();
            // The keys are collected into a list first, so entries can be removed from the ledger
            // inside the loop without iterating a key set that is being modified.
            Iterable ids = SequencesKt.toList(SequencesKt.asSequence(keys));
            ArrayList kept = new ArrayList<>();
            Iterator idIterator = ids.iterator();
            while (idIterator.hasNext()) {
                Object element = idIterator.next();
                String id = (String) element;
                boolean expired = false;
                // The limit 691200000 ms is eight days of 86400000 ms each. For example, an entry
                // whose "at" is now minus nine days gives a difference above the limit, so it is
                // removed; one from seven days ago is kept.
                if (now - ledger.getJSONObject(id).getLong("at") > 691200000L) {
                    expired = true;
                }
                if (expired) {
                    ledger.remove(id);
                }
                if (!expired) {
                    kept.add(element);
                }
            }
            // The surviving ids are ordered by CompositeComparator in mode 2, which reads from the
            // ledger. The entries at the front of that order are the ones deleted when the ledger
            // is over its cap.
            List sorted = CollectionsKt.sortedWith(kept, new CompositeComparator(2, ledger));
            // With 4100 survivors, overflow is 4 and the first four sorted ids are removed. With
            // 4000 survivors, overflow is -96, and the guard below turns it into take(0), which
            // removes nothing.
            int overflow = sorted.size() - 4096;
            for (String id : (List<String>) CollectionsKt.take(sorted, overflow >= 0 ? overflow : 0)) {
                ledger.remove(id);
            }
        }
    }

    /**
     * Replaces any existing entry for id as a whole, so flags such as "displayed" or "local" on
     * the old entry are lost unless the caller copies them again, as markBlocked does.
     */
    public static void putLedgerEntry(JSONObject target, String id, String kind, long at, ReminderSlot slot) {
        try {
            JSONObject ledger = target.optJSONObject("ledger");
            if (ledger == null) {
                ledger = new JSONObject();
            }
            // Every entry has at least "kind" and "at". Readers such as pruneLedger depend on
            // "at", and the delivery and completion code depends on "kind".
            JSONObject entry = new JSONObject().put("kind", kind).put("at", at);
            if (slot != null) {
                entry.put("slot", slot.toJson());
            }
            // The ledger is put back into target on every call. When target had no ledger, this
            // attaches the new object; otherwise it stores the same object again.
            ledger.put(id, entry);
            target.put("ledger", ledger);
        } catch (Throwable thrown) {
            // A JSONException from put is rethrown unchanged but unchecked, through sneakyThrow,
            // so this method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks slot as blocked at now in target's ledger. With keepActive true, an entry that is
     * currently snoozed or completing is left alone; with false, any entry is overwritten. target
     * is normally a copy of state that the caller persists afterwards.
     */
    public static void markBlocked(JSONObject target, ReminderSlot slot, long now, boolean keepActive) throws JSONException {
        JSONObject ledger = target.optJSONObject("ledger");
        JSONObject entry;
        if (ledger != null) {
            entry = ledger.optJSONObject(slot.id);
        } else {
            entry = null;
        }
        // The condition reads as: proceed unless keepActive is set and the old kind is "snoozed"
        // or "completing". A missing entry gives a null kind, which is never in the set, so a new
        // blocked entry is always written.
        if (!keepActive || !CollectionsKt.contains(SetsKt.setOf(new String[]{"snoozed", "completing"}),
                entry != null ? entry.optString("kind") : null)) {
            // The result is "displayed" when the old entry was "shown" or "snoozed", or was
            // already flagged. This lets the blocked entry record that a notification had been
            // visible.
            boolean displayed = CollectionsKt.contains(SetsKt.setOf(new String[]{"shown", "snoozed"}),
                    entry != null ? entry.optString("kind") : null)
                    || (entry != null && entry.optBoolean("displayed"));
            putLedgerEntry(target, slot.id, "blocked", now, slot);
            // putLedgerEntry created a new entry object, so it is read back from target before the
            // carried-over flags are added. For example, an old entry {kind: shown, local: true}
            // becomes {kind: blocked, at: now, slot, displayed: true, local: true}.
            JSONObject updated = target.getJSONObject("ledger").getJSONObject(slot.id);
            if (displayed) {
                updated.put("displayed", true);
            }
            if (entry != null && entry.optBoolean("local")) {
                updated.put("local", true);
            }
        }
    }

    /**
     * Sets a color filter on the drawable, mutating it first when
     * DrawableUtils.canSafelyMutateDrawable(drawable) holds. Drawable.mutate() gives the drawable
     * its own state, so the filter does not reach other drawables that share the same constant
     * state.
     */
    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // A null drawable is not checked here; the later setColorFilter call needs a real
        // drawable.
        if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
            drawable = drawable.mutate();
        }
        // A null mode is replaced by AppCompatDrawableManager.DEFAULT_MODE before the filter is
        // built.
        if (mode == null) {
            mode = AppCompatDrawableManager.DEFAULT_MODE;
        }
        PorterDuffColorFilter filter;
        // The filter is obtained while holding the monitor of AppCompatDrawableManager.class, so
        // concurrent callers do not run getPorterDuffColorFilter at the same time.
        synchronized (AppCompatDrawableManager.class) {
            filter = ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
        }
        drawable.setColorFilter(filter);
    }

    /**
     * Linear scan that returns true on the first equal element. An empty array gives false, and a
     * null array throws NullPointerException.
     */
    public static boolean arrayContains(int[] values, int value) {
        for (int candidate : values) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-entry ColorStateList. ColorStateList uses the first entry whose state set
     * matches the view's state, so the order of states[0..3] decides precedence, and states and
     * colors must stay paired index by index.
     */
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        int[] colors = new int[4];
        // highlight is read once and mixed into both colors[1] and colors[2] through ColorUtils.compositeColors
        // together with baseColor.
        int highlight = ThemeUtils.getThemeAttrColor(context, 2130903132);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903130);
        int[][] states = new int[4][];
        states[0] = ThemeUtils.DISABLED_STATE_SET;
        states[1] = ThemeUtils.PRESSED_STATE_SET;
        // pressedColor and focusedColor come from the same call with the same arguments, so they
        // are equal. They are kept as two entries because they belong to different state sets.
        int pressedColor = ColorUtils.compositeColors(highlight, baseColor);
        states[2] = ThemeUtils.FOCUSED_STATE_SET;
        int focusedColor = ColorUtils.compositeColors(highlight, baseColor);
        states[3] = ThemeUtils.EMPTY_STATE_SET;
        colors[1] = pressedColor;
        colors[2] = focusedColor;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Returns true only when a session exists and both owner and session match exactly. A null
     * owner or session argument yields false, because equals(null) is false.
     */
    public synchronized boolean isCurrentSession(String owner, String session) {
        ReminderSession current = getSession();
        return current != null && current.owner.equals(owner) && current.session.equals(session);
    }

    /**
     * Returns the earlier of the earliest snooze due time and nextAlarmTime(now), or null when
     * there is neither. Any failure, including JSONException, is rethrown unchecked through
     * sneakyThrow.
     */
    public synchronized Long nextWakeTime(long now) {
        try {
            Iterable entries = snoozedEntries();
            ArrayList due = new ArrayList<>();
            for (Object element : entries) {
                JSONObject entry = (JSONObject) element;
                // A snoozed entry counts only when no sequence is waiting in finishSequence, its
                // snooze_due is at most one day in the past, and now has not passed expires. For
                // example, snooze_due at now minus 25 hours is left out. snooze_due at now plus 10
                // minutes is kept.
                if (((LinkedHashSet) pendingSequences).isEmpty() && now - entry.getLong("snooze_due") <= DateUtils.DAY_IN_MILLIS
                        && now <= ((JSONObject) state).optLong("expires")) {
                    due.add(element);
                }
            }
            Iterator iterator = due.iterator();
            Long earliest;
            if (!iterator.hasNext()) {
                earliest = null;
            } else {
                earliest = ((JSONObject) iterator.next()).getLong("snooze_due");
                while (iterator.hasNext()) {
                    Long candidate = ((JSONObject) iterator.next()).getLong("snooze_due");
                    if (earliest.compareTo(candidate) > 0) {
                        earliest = candidate;
                    }
                }
            }
            // listOfNotNull drops whichever of the two candidates is null, and minOrNull returns
            // null for an empty list. Two nulls therefore mean there is nothing to wake for.
            return (Long) CollectionsKt.minOrNull(CollectionsKt.listOfNotNull(new Long[]{earliest, nextAlarmTime(now)}));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the earliest dueAt among scheduled slots that have no ledger entry yet and are at most
     * one day overdue. It is not synchronized; nextWakeTime calls it while already holding the
     * lock.
     */
    public Long nextAlarmTime(long now) throws JSONException {
        ReminderSession session = getSession();
        Long earliest = null;
        // This needs a session, plus either a window that has not expired or at least one queued
        // command. With an expired window and an empty command list there is nothing left to
        // schedule, so the result is null.
        if (session != null && (((JSONObject) state).optLong("expires") > now || commands().length() > 0)) {
            Iterable slots = scheduledSlots(now);
            ArrayList pending = new ArrayList<>();
            outer:
            for (Object element : slots) {
                ReminderSlot slot = (ReminderSlot) element;
                // A ledger entry of any kind means the slot was already handled or posted, so it
                // no longer counts toward a wake time.
                if (!ledger().has(slot.id) && now - slot.dueAt <= DateUtils.DAY_IN_MILLIS) {
                    // Once the window has expired, slots whose id also appears in items are
                    // skipped. Only slots that come from queued commands can then set the next
                    // alarm.
                    if (((JSONObject) state).optLong("expires") < now) {
                        Iterable items = getItems();
                        if (!(items instanceof Collection) || !((Collection) items).isEmpty()) {
                            for (ReminderSlot item : (Iterable<ReminderSlot>) items) {
                                if (Intrinsics.areEqual(item.id, slot.id)) {
                                    continue outer;
                                }
                            }
                        }
                    }
                    pending.add(element);
                }
            }
            Iterator iterator = pending.iterator();
            if (iterator.hasNext()) {
                earliest = ((ReminderSlot) iterator.next()).dueAt;
                while (iterator.hasNext()) {
                    Long candidate = ((ReminderSlot) iterator.next()).dueAt;
                    if (earliest.compareTo(candidate) > 0) {
                        earliest = candidate;
                    }
                }
            }
        }
        return earliest;
    }

    /**
     * Pauses only when the given session is the current one. areEqual(null, null) is true, so a
     * null session argument also pauses when there is no current session.
     */
    public synchronized void pauseForSession(String session, Function0 onPaused) throws JSONException {
        ReminderSession current = getSession();
        // A mismatch returns quietly without calling onPaused, so callers cannot tell a stale
        // request apart from a successful one.
        if (!Intrinsics.areEqual(current != null ? current.session : null, session)) {
            return;
        }
        // The toString round-trip makes a deep copy, so the live state is untouched until
        // encryptAndStore succeeds.
        JSONObject updated = new JSONObject(((JSONObject) state).toString());
        updated.put("paused", true);
        ((StateHolder) stateStore).encryptAndStore(updated.toString());
        state = updated;
        // onPaused runs while the lock is still held and after the new state is stored and swapped
        // in, so it sees paused set to true.
        onPaused.invoke();
    }

    /**
     * Returns the fields of the pending open slot as strings, or null when the session does not
     * match or nothing is pending. getString throws JSONException when the pending object lacks
     * id, task_id, day or title.
     */
    public synchronized Map getPendingOpen(String owner, String session) throws JSONException {
        ReminderSession current = getSession();
        if (current != null && current.owner.equals(owner) && current.session.equals(session)) {
            JSONObject pending = ((JSONObject) state).optJSONObject("pending");
            if (pending == null) {
                return null;
            }
            Pair[] pairs = new Pair[5];
            String id = pending.getString("id");
            pairs[0] = new Pair("id", id);
            String taskId = pending.getString("task_id");
            pairs[1] = new Pair("task_id", taskId);
            String day = pending.getString("day");
            pairs[2] = new Pair("day", day);
            // open_sequence is given as a string. clearPending compares it by string against
            // String.valueOf of the stored number, and an absent value reads as 0.
            String openSequence = String.valueOf(((JSONObject) state).optLong("open_sequence"));
            pairs[3] = new Pair("open_sequence", openSequence);
            String title = pending.getString("title");
            pairs[4] = new Pair("title", title);
            return MapsKt.mapOf(pairs);
        }
        return null;
    }

    /**
     * Rejects a lease that does not equal getSession() with IllegalStateException. It then returns
     * the queued commands of the current scope, in queue order, as key-to-value maps.
     */
    public synchronized ArrayList getCommands(ReminderSession lease) throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        // commands() is called again for each index. Each call returns the same stored array, or a
        // new empty array when none exists; in that case length() was 0 and the loop never runs.
        IntRange range = RangesKt.until(0, commands().length());
        ArrayList all = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator indices = range.iterator();
        while (indices.hasNext()) {
            all.add(commands().getJSONObject(indices.nextInt()));
        }
        ArrayList inScope = new ArrayList<>();
        for (int index = 0; index < all.size(); index++) {
            Object element = all.get(index);
            // Commands from another scope are left out. A command without "scope" reads as the
            // empty string, so it matches only while the state scope is also unset.
            if (Intrinsics.areEqual(((JSONObject) element).optString("scope"), ((JSONObject) state).optString("scope"))) {
                inScope.add(element);
            }
        }
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inScope, 10));
        for (int index = 0; index < inScope.size(); index++) {
            JSONObject command = (JSONObject) inScope.get(index);
            Iterator<String> keys = command.keys();
            Sequence keySequence = SequencesKt.asSequence(keys);
            Map values = new LinkedHashMap<>();
            for (Iterator keyIterator = keySequence.iterator(); keyIterator.hasNext();) {
                Object key = keyIterator.next();
                Object value = command.opt((String) key);
                // JSONObject.NULL is turned into a real null, so callers see missing and null
                // values in the same way.
                if (Intrinsics.areEqual(value, JSONObject.NULL)) {
                    value = null;
                }
                values.put(key, value);
            }
            result.add(values);
        }
        return result;
    }

    /**
     * Returns a copy of the cached plan for the current scope and cacheKey, or null. The lease
     * check throws IllegalStateException on a mismatch.
     */
    public synchronized JSONObject getCachedPlan(ReminderSession lease, String cacheKey) throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        JSONObject cache = ((JSONObject) plannerState).optJSONObject("planner_cache");
        if (cache != null) {
            // The key is scope + ":" + cacheKey. For example, scope "real" with cacheKey "week"
            // looks up "real:week". With no scope stored, the key becomes ":week".
            JSONObject plan = cache.optJSONObject(((JSONObject) state).optString("scope") + ":" + cacheKey);
            if (plan != null) {
                // The toString round-trip returns a deep copy, so callers cannot change the cached
                // plan in plannerState.
                return new JSONObject(plan.toString());
            }
        }
        return null;
    }

    /**
     * Resolves a task's latest known body. The newest queued command for the task in the current
     * scope wins, even one with status "conflict". Failing that, the first match in the plan cache
     * is used, searching its keys from last to first.
     */
    public synchronized JSONObject findTask(ReminderSession lease, String taskId) throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        IntRange range = RangesKt.until(0, commands().length());
        ArrayList all = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator indices = range.iterator();
        while (indices.hasNext()) {
            all.add(commands().getJSONObject(indices.nextInt()));
        }
        // The queue is walked backwards, so the newest command for the task is found first.
        ListIterator reversed = all.listIterator(all.size());
        JSONObject latest = null;
        while (reversed.hasPrevious()) {
            JSONObject candidate = (JSONObject) reversed.previous();
            if (Intrinsics.areEqual(candidate.optString("task_id"), taskId)
                    && Intrinsics.areEqual(candidate.optString("scope"), ((JSONObject) state).optString("scope"))) {
                latest = candidate;
                break;
            }
        }
        if (latest != null) {
            // The command body is reported as the version that will exist once the command is
            // applied. For example, expected_version 4 yields version 5, with the id forced to
            // taskId and archived forced to false.
            return new JSONObject(latest.getJSONObject("body").toString()).put("id", taskId)
                    .put("version", latest.getJSONObject("body").getInt("expected_version") + 1).put("archived", false);
        }
        // With no cache, or no match in it, the result is null.
        JSONObject cache = ((JSONObject) plannerState).optJSONObject("planner_cache");
        if (cache == null) {
            return null;
        }
        Iterator<String> cacheKeys = cache.keys();
        List keys = SequencesKt.toList(SequencesKt.asSequence(cacheKeys));
        // Keys are visited in reverse iteration order, and only those with the current scope's
        // "scope:" prefix are searched. Cache entries without an "items" array are skipped.
        for (Object element : CollectionsKt.asReversed(keys)) {
            String key = (String) element;
            if (StringsKt.startsWith(key, ((JSONObject) state).optString("scope") + ":", false)) {
                JSONArray items = cache.getJSONObject(key).optJSONArray("items");
                if (items == null) {
                    continue;
                }
                int length = items.length();
                for (int index = 0; index < length; index++) {
                    JSONObject task = items.getJSONObject(index).getJSONObject("task");
                    if (Intrinsics.areEqual(task.optString("id"), taskId)) {
                        return new JSONObject(task.toString());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pauses the planner, drops the pending open and sets access_until to 0. After that,
     * enqueueCommand fails its access check and getAccessInfo returns null.
     */
    public synchronized void revokeAccess(String session) throws JSONException {
        // A null session revokes unconditionally. Otherwise the call only acts when the session is
        // the current one.
        if (session != null) {
            ReminderSession current = getSession();
            if (!Intrinsics.areEqual(current != null ? current.session : null, session)) {
                return;
            }
        }
        JSONObject updated = new JSONObject(((JSONObject) state).toString());
        updated.put("paused", true);
        updated.remove("pending");
        ((StateHolder) stateStore).encryptAndStore(updated.toString());
        state = updated;
        // The state document has already been stored at this point, so a failure while writing the
        // planner leaves the pause and the removed pending in place.
        JSONObject planner = new JSONObject(((JSONObject) plannerState).toString());
        planner.put("access_until", 0);
        // The same 4,000,000-character limit as updatePlanner. It is checked before writing, so an
        // oversized document is never stored.
        if (planner.toString().length() > 4000000) {
            throw new IllegalArgumentException("Offline planner storage is full");
        }
        // plannerStore is only used when it is non-null here; the in-memory plannerState is
        // replaced either way.
        StateHolder backend = (StateHolder) plannerStore;
        if (backend != null) {
            backend.encryptAndStore(planner.toString());
        }
        plannerState = planner;
    }

    /**
     * Validates and queues a command for one task, then updates the ledger and notifications to
     * match it. Re-sending a command with the same command_id as the newest one for the task is
     * treated as a retry. A retry skips the version check and leaves the earlier alarms and ledger
     * entries alone.
     */
    public synchronized void enqueueCommand(ReminderSession lease, JSONObject command, NotificationCanceller canceller)
            throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        // Commands are only accepted while the access window in plannerState is still open. An
        // absent access_until reads as 0 and always fails this check.
        if (((JSONObject) plannerState).optLong("access_until") <= System.currentTimeMillis()) {
            throw new IllegalStateException("Check failed.");
        }
        // Both ids must be UUID strings. UUID.fromString throws IllegalArgumentException
        // otherwise, before anything is written.
        UUID.fromString(command.getString("task_id"));
        String commandId = command.getString("command_id");
        UUID.fromString(commandId);
        if (!Intrinsics.areEqual(command.getString("scope"), ((JSONObject) state).optString("scope"))) {
            throw new IllegalStateException("Check failed.");
        }
        // The queue holds at most 100 commands, so the 101st is refused with
        // IllegalStateException.
        if (commands().length() >= 100) {
            throw new IllegalStateException("Check failed.");
        }
        IntRange range = RangesKt.until(0, commands().length());
        ArrayList all = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator indices = range.iterator();
        while (indices.hasNext()) {
            all.add(commands().getJSONObject(indices.nextInt()));
        }
        // Finds the newest command for the same task and scope that is not a conflict. This is the
        // base the new command's version has to follow.
        ListIterator reversed = all.listIterator(all.size());
        JSONObject previous = null;
        while (reversed.hasPrevious()) {
            JSONObject candidate = (JSONObject) reversed.previous();
            if (Intrinsics.areEqual(candidate.optString("task_id"), command.getString("task_id"))
                    && Intrinsics.areEqual(candidate.optString("scope"), command.getString("scope"))
                    && !Intrinsics.areEqual(candidate.optString("status"), "conflict")) {
                previous = candidate;
                break;
            }
        }
        // Outside a retry, expected_version must be exactly one above the previous command's. For
        // example, previous expected_version 3 requires 4; 3 or 5 throws IllegalStateException.
        if (previous != null && !Intrinsics.areEqual(previous.getString("command_id"), commandId) && command.getJSONObject("body")
                .getInt("expected_version") != previous.getJSONObject("body").getInt("expected_version") + 1) {
            throw new IllegalStateException("Check failed.");
        }
        // The command inherits the access deadline. scheduledSlots later ignores its alarms once
        // now passes valid_until.
        command.put("valid_until", ((JSONObject) plannerState).getLong("access_until"));
        // affected collects the server items of this task. Their slots are replaced by the
        // command's alarms and are blocked further down.
        Iterable items = getItems();
        ArrayList affected = new ArrayList<>();
        for (Object element : items) {
            if (((ReminderSlot) element).taskId.equals(command.getString("task_id"))) {
                affected.add(element);
            }
        }
        JSONArray alarms = command.getJSONArray("alarms");
        // At most 2048 alarms are accepted. Each one is parsed below only to check it, so a
        // malformed alarm aborts before the planner is written.
        if (alarms.length() > 2048) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        int alarmCount = alarms.length();
        for (int index = 0; index < alarmCount; index++) {
            JSONObject alarm = alarms.getJSONObject(index);
            ReminderSlotParser.parse(alarm);
        }
        // The planner write comes before any state write. If it fails, for example because storage
        // is full, the ledger and notifications stay unchanged.
        updatePlanner(new CaptureTask(this, command, commandId));
        Iterator<String> ledgerKeys = ledger().keys();
        // Ledger entries are mapped to slots by SlotLookup in mode 0, and the entries to block are
        // chosen by WidgetJsonFunction for this command.
        Sequence ledgerSlots = SequencesKt.mapNotNull(SequencesKt.asSequence(ledgerKeys), new SlotLookup(this, 0));
        WidgetJsonFunction sameTask = new WidgetJsonFunction(command, 1);
        List blocked = SequencesKt.toList(new FilteringSequence(ledgerSlots, true, sameTask));
        // The selected ledger slots are blocked without keepActive, so even snoozed or completing
        // entries are overwritten. This is skipped on a retry of the same command.
        if (!blocked.isEmpty() && !Intrinsics.areEqual(previous != null ? previous.getString("command_id") : null, commandId)) {
            JSONObject updated = new JSONObject(((JSONObject) state).toString());
            for (ReminderSlot slot : (List<ReminderSlot>) blocked) {
                markBlocked(updated, slot, System.currentTimeMillis(), false);
            }
            ((StateHolder) stateStore).encryptAndStore(updated.toString());
            state = updated;
        }
        // The task's item slots are blocked with keepActive, so snoozed or completing entries
        // survive. All of them are stored in one state write.
        if (!affected.isEmpty()) {
            JSONObject updated = new JSONObject(((JSONObject) state).toString());
            for (int index = 0; index < affected.size(); index++) {
                markBlocked(updated, (ReminderSlot) affected.get(index), System.currentTimeMillis(), true);
            }
            ((StateHolder) stateStore).encryptAndStore(updated.toString());
            state = updated;
            // Notifications are cancelled only after the blocked state has been stored.
            for (int index = 0; index < affected.size(); index++) {
                canceller.invoke(((ReminderSlot) affected.get(index)).id);
            }
        }
        // When a different earlier command is replaced, its alarms are removed from state through
        // AlarmRemover and their notifications are cancelled.
        if (previous != null && !Intrinsics.areEqual(previous.getString("command_id"), commandId)) {
            JSONArray previousAlarms = previous.getJSONArray("alarms");
            updateState(new AlarmRemover(0, previousAlarms, this));
            int previousCount = previousAlarms.length();
            for (int index = 0; index < previousCount; index++) {
                String alarmId = previousAlarms.getJSONObject(index).getString("id");
                canceller.invoke(alarmId);
            }
        }
    }

    /**
     * Records a shown or posting slot as the pending open and returns true. It returns false when
     * the session is missing, the epoch differs, the entry is missing or has no slot, or the kind
     * does not fit.
     */
    public synchronized boolean openSlot(long epoch, String id) {
        try {
            ReminderSession session = getSession();
            if (session == null) {
                return false;
            }
            // The epoch comes from the notification that triggered the open. A mismatch means the
            // slot belongs to an earlier reset, so it is ignored.
            if (session.epoch != epoch) {
                return false;
            }
            JSONObject entry = ledger().optJSONObject(id);
            if (entry == null) {
                return false;
            }
            // Only entries that reached the shown or posting stage can be opened. Snoozed, blocked
            // or done entries return false.
            if (SetsKt.setOf(new String[]{"shown", "posting"}).contains(entry.optString("kind"))
                    && entry.optJSONObject("slot") != null) {
                JSONObject updated = new JSONObject(((JSONObject) state).toString());
                // open_sequence goes up by one on each open, for example from 3 to 4. A later
                // clearPending that still carries "3" is then ignored.
                updated.put("pending", entry.getJSONObject("slot"))
                        .put("open_sequence", updated.optLong("open_sequence") + 1L);
                ((StateHolder) stateStore).encryptAndStore(updated.toString());
                state = updated;
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns owner, timezone, expiry and day while access is open for the current session, and
     * null otherwise.
     */
    public synchronized Map getAccessInfo(String session) throws JSONException {
        ReminderSession current = getSession();
        if (current == null) {
            return null;
        }
        // optLong gives 0 when access_until is absent, so passing this test also guarantees that
        // the getLong below finds the value.
        if (current.session.equals(session) && ((JSONObject) plannerState).optLong("access_until") > System.currentTimeMillis()) {
            Pair[] pairs = new Pair[4];
            String owner = current.owner;
            pairs[0] = new Pair("owner", owner);
            // The timezone falls back to "UTC" when the planner document has none.
            String timezone = ((JSONObject) plannerState).optString("timezone", "UTC");
            pairs[1] = new Pair("timezone", timezone);
            Long expires = ((JSONObject) plannerState).getLong("access_until");
            pairs[2] = new Pair("expires", expires);
            String day = ((JSONObject) plannerState).optString("day");
            pairs[3] = new Pair("day", day);
            return MapsKt.mapOf(pairs);
        }
        return null;
    }

    /**
     * Ledger keys selected by SlotLookup in mode 3 are handed, together with ids, to
     * JsonActionFunction in mode 7 in one state write.
     */
    public synchronized void updateLedgerEntries(Set ids) {
        Iterator<String> keys = ledger().keys();
        Sequence keySequence = SequencesKt.asSequence(keys);
        SlotLookup predicate = new SlotLookup(this, 3);
        List matching = SequencesKt.toList(new FilteringSequence(keySequence, true, predicate));
        if (matching.isEmpty()) {
            return;
        }
        // When no key matched, the method returned earlier, so the state is only rewritten when
        // there is something to change.
        updateState(new JsonActionFunction(7, matching, ids));
    }

    /**
     * Parses every entry of items into a ReminderSlot, and a malformed item throws JSONException.
     * It is not synchronized and relies on its callers holding the lock.
     */
    public List getItems() throws JSONException {
        JSONArray items = ((JSONObject) state).optJSONArray("items");
        if (items != null) {
            IntRange range = RangesKt.until(0, items.length());
            ArrayList slots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntIterator indices = range.iterator();
            while (indices.hasNext()) {
                JSONObject item = items.getJSONObject(indices.nextInt());
                slots.add(ReminderSlotParser.parse(item));
            }
            return slots;
        }
        // Without items, the shared immutable EmptyList is returned, so callers must not add to
        // the result.
        return EmptyList.INSTANCE;
    }

    /**
     * Starts a new epoch with an otherwise empty state, and the planner document gets the same
     * contents. Ledger, items, scope, sequence, commands, cache and access are all dropped. It is
     * not synchronized itself; setEnabled calls it while holding the lock.
     */
    public void resetSession(String owner, String session) throws JSONException {
        // Math.addExact throws ArithmeticException rather than wrapping when the epoch is at
        // Long.MAX_VALUE. The new epoch lets the constructor and slotForAction tell old data apart
        // from new.
        long epoch = Math.addExact(((JSONObject) state).optLong("epoch"), 1L);
        // Only the clamped snooze length from getSnoozeMinutes is carried over. For example, a
        // stored 0 comes back as 1.
        JSONObject fresh = new JSONObject().put("epoch", epoch).put("snooze_minutes", getSnoozeMinutes());
        // With a null owner, neither owner nor session is stored, so getSession() returns null
        // afterwards.
        if (owner != null) {
            fresh.put("owner", owner).put("session", session);
        }
        // The planner store is written first and the state store second, and both in-memory fields
        // are swapped in only after both writes.
        ((StateHolder) plannerStore).encryptAndStore(fresh.toString());
        ((StateHolder) stateStore).encryptAndStore(fresh.toString());
        plannerState = new JSONObject(fresh.toString());
        state = fresh;
        ((LinkedHashSet) pendingSequences).clear();
        ((LinkedHashMap) snapshots).clear();
    }

    /**
     * Posts a scheduled slot with ledger bookkeeping around the post callback, and returns whether
     * it was posted. For a session that does not match, post is invoked directly and nothing is
     * recorded.
     */
    public synchronized boolean postSlot(String owner, String session, String id, long now, Function0 post) {
        ReminderSession current = getSession();
        if (current != null && current.owner.equals(owner) && current.session.equals(session)) {
            // Slots that are already handled are not posted again, and a paused planner counts
            // every id as handled. In those cases false is returned without calling post.
            if (isHandled(owner, session, id)) {
                return false;
            }
            // A slot already marked "shown" reports true without posting a second time.
            if (isShown(owner, session, id)) {
                return true;
            }
            ReminderSlot slot = null;
            for (Object element : scheduledSlots(System.currentTimeMillis())) {
                if (((ReminderSlot) element).id.equals(id)) {
                    slot = (ReminderSlot) element;
                    break;
                }
            }
            // A slot that is no longer scheduled is still posted, but nothing is written to the
            // ledger.
            if (slot == null) {
                return (Boolean) post.invoke();
            }
            // The posting mark is stored before post runs. The outcome is recorded afterwards, so
            // an exception inside post leaves the entry at its posting stage.
            updateState(new PostingUpdate(this, now, slot, false));
            boolean posted = (Boolean) post.invoke();
            updateState(new PreviewDialogAction(posted, slot));
            return posted;
        }
        // Reached when there is no current session or it differs from owner and session.
        return (Boolean) post.invoke();
    }

    /**
     * Accepts only 16, 24 or 32 bytes and stores the size in plannerState, where build() reads it
     * back.
     */
    public void setAesKeySize(int size) throws InvalidAlgorithmParameterException {
        if (size != 16 && size != 24 && size != 32) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    Integer.valueOf(size)));
        }
        plannerState = size;
    }

    /**
     * Fills bundle with request metadata read from the objects held in stateStore, plannerStore,
     * plannerState, state and snapshots. It blocks on two awaited tasks. A failure of the auth
     * token task is only logged, while a failure of the appid task propagates as
     * ExecutionException or InterruptedException.
     */
    public void addRequestAttributes(String sender, Bundle bundle, boolean includeApiKey)
            throws InterruptedException, ExecutionException {
        // sender is written both as "sender" and as "subtype".
        bundle.putString("scope", "*");
        bundle.putString("sender", sender);
        bundle.putString("subtype", sender);
        FirebaseApp app = (FirebaseApp) stateStore;
        app.checkNotDeleted();
        bundle.putString("gmp_app_id", app.options.applicationId);
        bundle.putString("gmsv", Integer.toString(((Metadata) plannerStore).getGmsVersionCode()));
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("app_ver", ((Metadata) plannerStore).getAppVersionCode());
        Metadata metadata = (Metadata) plannerStore;
        String versionName;
        // The version name is filled in lazily under the metadata object's lock, so
        // populateAppVersionInfo runs at most once while appVersionName stays non-null.
        synchronized (metadata) {
            if (metadata.appVersionName == null) {
                metadata.populateAppVersionInfo();
            }
            versionName = metadata.appVersionName;
        }
        bundle.putString("app_ver_name", versionName);
        FirebaseApp namedApp = (FirebaseApp) stateStore;
        namedApp.checkNotDeleted();
        String appName = namedApp.name;
        // If SHA-1 is not available, the bundle carries the fixed "[HASH-ERROR]" value instead of
        // failing the request.
        String nameHash = "[HASH-ERROR]";
        try {
            nameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException ignored) {
        }
        bundle.putString("firebase-app-name-hash", nameHash);
        // The API key header is only added when includeApiKey is true.
        if (includeApiKey) {
            FirebaseApp keyedApp = (FirebaseApp) stateStore;
            keyedApp.checkNotDeleted();
            bundle.putString("Goog-Api-Key", keyedApp.options.apiKey);
        }
        // A missing or failed auth token omits that header and writes a log entry, and the request
        // building continues.
        try {
            String token = ((InstallationTokenResult) Tasks.await(((FirebaseInstallationsApi) plannerState).getToken())).getToken();
            if (!TextUtils.isEmpty(token)) {
                bundle.putString("Goog-Firebase-Installations-Auth", token);
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty");
            }
        } catch (ExecutionException | InterruptedException exception) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", exception);
        }
        // Unlike the token task, this await is not caught, so its failure ends the method with the
        // bundle only partly filled.
        bundle.putString("appid", (String) Tasks.await(((FirebaseInstallationsApi) plannerState).getId()));
        bundle.putString("cliv", "fcm-26.0.2");
        HeartBeatInfo heartBeatInfo = (HeartBeatInfo) ((Provider) state).get();
        X2.b_2 userAgent = (X2.b_2) ((Provider) snapshots).get();
        // Both providers must return a value. The log-type and client headers are only added when
        // storage.shouldSendSdkHeartBeat approves sending, and in that case a CaptureTask for the current date string
        // is queued.
        if (heartBeatInfo != null && userAgent != null) {
            DefaultHeartBeatController controller = (DefaultHeartBeatController) heartBeatInfo;
            HeartBeatInfo.HeartBeat heartBeat;
            synchronized (controller) {
                long currentTimeMillis = System.currentTimeMillis();
                HeartBeatInfoStorage storage = (HeartBeatInfoStorage) controller.storageProvider.get();
                boolean shouldSend;
                synchronized (storage) {
                    shouldSend = storage.shouldSendSdkHeartBeat(HeartBeatInfoStorage.GLOBAL, currentTimeMillis);
                }
                if (shouldSend) {
                    synchronized (storage) {
                        String date = HeartBeatInfoStorage.getFormattedDate(System.currentTimeMillis());
                        storage.store.apply(new CaptureTask(storage, date));
                    }
                    heartBeat = HeartBeatInfo.HeartBeat.GLOBAL;
                } else {
                    heartBeat = HeartBeatInfo.HeartBeat.NONE;
                }
            }
            // With heartBeat NONE, neither header is written.
            if (heartBeat != HeartBeatInfo.HeartBeat.NONE) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(heartBeat.getCode()));
                bundle.putString("Firebase-Client", userAgent.a());
            }
        }
    }

    /**
     * Requires at least 16 bytes and stores the size in stateStore for build().
     */
    public void setHmacKeySize(int size) throws InvalidAlgorithmParameterException {
        if (size < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes",
                    Integer.valueOf(size)));
        }
        stateStore = size;
    }

    /**
     * Accepts 12 to 16 bytes inclusive and stores the size in plannerStore for build().
     */
    public void setIvSize(int size) throws GeneralSecurityException {
        if (size < 12 || size > 16) {
            throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; IV size must be between 12 and 16 bytes",
                    Integer.valueOf(size)));
        }
        plannerStore = size;
    }

    /**
     * Sets the snooze length for the current lease. The lease check throws IllegalStateException
     * when it does not match.
     */
    public synchronized void setSnoozeMinutes(ReminderSession lease, int minutes) throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        // Accepts 1 to 1440 minutes inclusive. For example, 0 and 1441 throw
        // IllegalArgumentException, while 1440 is stored.
        if (1 > minutes || minutes >= 1441) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        JSONObject updated = new JSONObject(((JSONObject) state).toString());
        updated.put("snooze_minutes", minutes);
        ((StateHolder) stateStore).encryptAndStore(updated.toString());
        state = updated;
    }

    /**
     * Requires at least 10 bytes and stores the size in pendingSequences. build() checks the upper
     * bound for the chosen hash type.
     */
    public void setTagSize(int size) throws GeneralSecurityException {
        if (size < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes",
                    Integer.valueOf(size)));
        }
        pendingSequences = size;
    }

    /**
     * Removes the pending open for id. A stale call from before a newer open is ignored.
     */
    public synchronized void clearPending(String owner, String session, String id, String openSequence) throws JSONException {
        // openSequence must equal the current counter as a string. For example, after two opens
        // the counter is 5, so a call carrying "4" returns without change. A null openSequence
        // skips this check.
        if (openSequence != null && !openSequence.equals(String.valueOf(((JSONObject) state).optLong("open_sequence")))) {
            return;
        }
        Map pending = getPendingOpen(owner, session);
        // getPendingOpen also checks owner and session, so a mismatch gives null and nothing is
        // removed.
        if (Intrinsics.areEqual(pending != null ? (String) pending.get("id") : null, id)) {
            JSONObject updated = new JSONObject(((JSONObject) state).toString());
            updated.remove("pending");
            ((StateHolder) stateStore).encryptAndStore(updated.toString());
            state = updated;
        }
    }

    /**
     * True only when the entry's kind is exactly "shown". Posting or snoozed entries report false.
     */
    public synchronized boolean isShown(String owner, String session, String id) {
        ReminderSession current = getSession();
        if (current != null && current.owner.equals(owner) && current.session.equals(session)) {
            JSONObject entry = ledger().optJSONObject(id);
            // A missing entry gives a null kind, which never equals "shown".
            if (Intrinsics.areEqual(entry != null ? entry.optString("kind") : null, "shown")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks a queued command as accepted unless one of its alarms can no longer be accounted for.
     * Alarms that fall inside the current window but are not among the items are blocked and their
     * notifications cancelled.
     */
    public synchronized void acceptCommand(ReminderSession lease, String commandId, NotificationCanceller canceller)
            throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        IntRange range = RangesKt.until(0, commands().length());
        ArrayList all = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator indices = range.iterator();
        while (indices.hasNext()) {
            all.add(commands().getJSONObject(indices.nextInt()));
        }
        JSONObject accepted = null;
        for (int index = 0; index < all.size(); index++) {
            JSONObject candidate = (JSONObject) all.get(index);
            if (Intrinsics.areEqual(candidate.getString("command_id"), commandId)) {
                accepted = candidate;
                break;
            }
        }
        if (accepted == null) {
            return;
        }
        // Each alarm must parse, and a malformed one throws JSONException after earlier alarms may
        // already have been blocked.
        JSONArray alarms = accepted.getJSONArray("alarms");
        Iterable items = getItems();
        ArrayList itemIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (ReminderSlot item : (Iterable<ReminderSlot>) items) {
            itemIds.add(item.id);
        }
        Set knownIds = CollectionsKt.toSet(itemIds);
        int alarmCount = alarms.length();
        boolean missing = false;
        for (int index = 0; index < alarmCount; index++) {
            JSONObject alarm = alarms.getJSONObject(index);
            ReminderSlot slot = ReminderSlotParser.parse(alarm);
            // The window runs from two minutes before generated up to expires. For example, with
            // generated G, an alarm due at G minus 60 s is inside and one due at G minus 3 min is
            // outside.
            boolean inWindow = slot.dueAt >= ((JSONObject) state).optLong("generated") - 120000L
                    && slot.dueAt <= ((JSONObject) state).optLong("expires");
            // An alarm that is outside the window, not in items, has no ledger entry and is at
            // most a day old would go undelivered if the command were accepted now. Such an alarm
            // sets missing.
            if (!knownIds.contains(slot.id) && !ledger().has(slot.id) && !inWindow
                    && System.currentTimeMillis() - slot.dueAt <= DateUtils.DAY_IN_MILLIS) {
                missing = true;
            }
            // The window covers this alarm but the items do not, so it is blocked with keepActive
            // and stored at once, and then its notification is cancelled.
            if (!knownIds.contains(slot.id) && inWindow) {
                JSONObject updated = new JSONObject(((JSONObject) state).toString());
                markBlocked(updated, slot, System.currentTimeMillis(), true);
                ((StateHolder) stateStore).encryptAndStore(updated.toString());
                state = updated;
                canceller.invoke(slot.id);
            }
        }
        // With a missing alarm, the accept step is skipped, so the command stays queued and this
        // call can be made again later.
        if (missing) {
            return;
        }
        updatePlanner(new JsonActionFunction(6, this, commandId));
    }

    /**
     * Builds the list of slots that should currently fire. Server items are taken first, followed
     * by the alarms of the newest live command per task, with duplicates by id removed. A paused
     * planner returns the empty list.
     */
    public List scheduledSlots(long now) {
        try {
            // Pause hides everything, so delivery, wake-up and counting in getStatus all see
            // nothing while paused.
            boolean paused = ((JSONObject) state).optBoolean("paused");
            List empty = EmptyList.INSTANCE;
            if (paused) {
                return empty;
            }
            IntRange range = RangesKt.until(0, commands().length());
            ArrayList all = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntIterator indices = range.iterator();
            while (indices.hasNext()) {
                all.add(commands().getJSONObject(indices.nextInt()));
            }
            ArrayList active = new ArrayList<>();
            for (int index = 0; index < all.size(); index++) {
                Object element = all.get(index);
                JSONObject command = (JSONObject) element;
                if (Intrinsics.areEqual(command.optString("scope"), ((JSONObject) state).optString("scope"))
                        && !Intrinsics.areEqual(command.optString("status"), "conflict")) {
                    active.add(element);
                }
            }
            // Commands are grouped by task in first-seen order. Only the last command of each
            // group, the newest in the queue, supplies alarms.
            LinkedHashMap byTask = new LinkedHashMap<>();
            for (int index = 0; index < active.size(); index++) {
                Object element = active.get(index);
                String taskId = ((JSONObject) element).getString("task_id");
                Object group = byTask.get(taskId);
                if (group == null) {
                    group = new ArrayList<>();
                    byTask.put(taskId, group);
                }
                ((List) group).add(element);
            }
            Iterable groups = byTask.values();
            ArrayList latest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
            // CollectionsKt.last never sees an empty group, because every group is created
            // together with its first element.
            for (List group : (Iterable<List>) groups) {
                latest.add((JSONObject) CollectionsKt.last(group));
            }
            ArrayList taskIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(latest, 10));
            for (int index = 0; index < latest.size(); index++) {
                taskIds.add(((JSONObject) latest.get(index)).getString("task_id"));
            }
            Set commandTasks = CollectionsKt.toSet(taskIds);
            ArrayList commandSlots = new ArrayList<>();
            for (int index = 0; index < latest.size(); index++) {
                JSONObject command = (JSONObject) latest.get(index);
                JSONArray alarms = command.getJSONArray("alarms");
                List slots;
                // A command without valid_until never expires. One whose valid_until is before now
                // contributes no alarms at all.
                if (command.optLong("valid_until", Long.MAX_VALUE) >= now) {
                    IntRange alarmRange = RangesKt.until(0, alarms.length());
                    ArrayList parsed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alarmRange, 10));
                    IntIterator alarmIndices = alarmRange.iterator();
                    while (alarmIndices.hasNext()) {
                        JSONObject alarm = alarms.getJSONObject(alarmIndices.nextInt());
                        parsed.add(ReminderSlotParser.parse(alarm));
                    }
                    ArrayList valid = new ArrayList<>();
                    slots = valid;
                    for (int slotIndex = 0; slotIndex < parsed.size(); slotIndex++) {
                        Object element = parsed.get(slotIndex);
                        // Alarms due after the command's valid_until are dropped. For example,
                        // with valid_until V, an alarm due at V is kept and one due at V plus 1 ms
                        // is not.
                        if (((ReminderSlot) element).dueAt <= command.optLong("valid_until", Long.MAX_VALUE)) {
                            valid.add(element);
                        }
                    }
                } else {
                    slots = empty;
                }
                CollectionsKt.addAll(commandSlots, slots);
            }
            Iterable items = getItems();
            ArrayList itemSlots = new ArrayList<>();
            for (Object element : items) {
                ReminderSlot slot = (ReminderSlot) element;
                // A task with a live command takes its alarms from the command, so its server
                // items are hidden. Items due after expires are also dropped.
                if (!commandTasks.contains(slot.taskId) && slot.dueAt <= ((JSONObject) state).optLong("expires")) {
                    itemSlots.add(element);
                }
            }
            // Items come before command slots, and the first occurrence of an id wins during
            // de-duplication.
            List combined = CollectionsKt.plus(itemSlots, commandSlots);
            HashSet seen = new HashSet<>();
            ArrayList distinct = new ArrayList<>();
            for (int index = 0; index < combined.size(); index++) {
                Object element = combined.get(index);
                if (seen.add(((ReminderSlot) element).id)) {
                    distinct.add(element);
                }
            }
            return distinct;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the stored slot behind a notification action. It returns null when the epoch
     * differs, the planner is paused, there is no entry or slot, or the entry's kind is neither
     * shown nor posting.
     */
    public synchronized ReminderSlot slotForAction(long epoch, String id) {
        ReminderSession session = getSession();
        if (session != null && session.epoch == epoch && !((JSONObject) state).optBoolean("paused")) {
            JSONObject entry = ledger().optJSONObject(id);
            if (entry == null) {
                return null;
            }
            if (!SetsKt.setOf(new String[]{"shown", "posting"}).contains(entry.optString("kind"))) {
                return null;
            }
            JSONObject slotJson = entry.optJSONObject("slot");
            return slotJson != null ? ReminderSlotParser.parse(slotJson) : null;
        }
        return null;
    }

    /**
     * Defaults to 10 when the value is unset, then clamps it to 1..1440. For example, a stored
     * 5000 gives 1440 and a stored 0 gives 1.
     */
    public synchronized int getSnoozeMinutes() {
        return RangesKt.coerceIn(((JSONObject) state).optInt("snooze_minutes", 10), 1, 1440);
    }

    /**
     * Lists snoozed slots as maps, leaving out tasks that still have an open command in the
     * current scope. An open command is one that is neither accepted nor a conflict.
     */
    public synchronized ArrayList getSnoozedSlots() throws JSONException {
        IntRange range = RangesKt.until(0, commands().length());
        ArrayList all = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator indices = range.iterator();
        while (indices.hasNext()) {
            all.add(commands().getJSONObject(indices.nextInt()));
        }
        ArrayList open = new ArrayList<>();
        for (int index = 0; index < all.size(); index++) {
            Object element = all.get(index);
            JSONObject command = (JSONObject) element;
            // These are the same open-command rules as in getCompletableSlots, so both lists hide
            // the same tasks.
            if (Intrinsics.areEqual(command.optString("scope"), ((JSONObject) state).optString("scope"))
                    && !command.optBoolean("accepted") && !Intrinsics.areEqual(command.optString("status"), "conflict")) {
                open.add(element);
            }
        }
        ArrayList taskIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(open, 10));
        for (int index = 0; index < open.size(); index++) {
            taskIds.add(((JSONObject) open.get(index)).getString("task_id"));
        }
        Set pendingTasks = CollectionsKt.toSet(taskIds);
        Iterable entries = snoozedEntries();
        ArrayList slots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (JSONObject entry : (Iterable<JSONObject>) entries) {
            JSONObject slotJson = entry.getJSONObject("slot");
            slots.add(ReminderSlotParser.parse(slotJson));
        }
        // Each snoozed entry must carry a "slot" object, or getJSONObject throws JSONException.
        ArrayList unaffected = new ArrayList<>();
        for (int index = 0; index < slots.size(); index++) {
            Object element = slots.get(index);
            if (!pendingTasks.contains(((ReminderSlot) element).taskId)) {
                unaffected.add(element);
            }
        }
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unaffected, 10));
        for (int index = 0; index < unaffected.size(); index++) {
            Pair[] pairs = new Pair[4];
            ReminderSlot slot = (ReminderSlot) unaffected.get(index);
            String id = slot.id;
            pairs[0] = new Pair("id", id);
            String taskId = slot.taskId;
            pairs[1] = new Pair("task_id", taskId);
            String day = slot.day;
            pairs[2] = new Pair("day", day);
            Long taskVersion = slot.taskVersion;
            pairs[3] = new Pair("task_version", taskVersion);
            result.add(MapsKt.mapOf(pairs));
        }
        return result;
    }

    /**
     * Throws IllegalStateException unless owner and session are current. An unset sequence reads
     * as 0.
     */
    public synchronized long getSequence(String owner, String session) {
        ReminderSession current = getSession();
        if (current == null || !current.owner.equals(owner) || !current.session.equals(session)) {
            throw new IllegalStateException("Check failed.");
        }
        return ((JSONObject) state).optLong("sequence");
    }

    /**
     * Maps ledger keys to entries with SlotLookup in mode 5 and keeps those that pass
     * WidgetJsonFunction in mode 12. Callers read "snooze_due" and "slot" from each result. The
     * result is empty without a session or while paused. It is not synchronized; its callers hold
     * the lock.
     */
    public List snoozedEntries() {
        if (getSession() != null && !((JSONObject) state).optBoolean("paused")) {
            Iterator<String> keys = ledger().keys();
            Sequence keySequence = SequencesKt.asSequence(keys);
            SlotLookup lookup = new SlotLookup(this, 5);
            TransformingSequence entries = new TransformingSequence(keySequence, lookup);
            WidgetJsonFunction filter = new WidgetJsonFunction(12);
            return SequencesKt.toList(new FilteringSequence(entries, true, filter));
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Clears the slots of a task and keeps the previous state so that the change can be rolled back.
     */
    public synchronized long clearWithSnapshot(ReminderSession lease, String taskId, long now, NotificationCanceller canceller)
            throws JSONException {
        // The lease is compared here, so clearSlots below, which returns silently on a mismatch,
        // is always reached with a matching lease.
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        // The snapshot is taken before clearSlots writes anything. A rollback through
        // finishSequence therefore restores the ledger and items as they were before the clear.
        String snapshot = ((JSONObject) state).toString();
        clearSlots(lease, taskId, now, canceller);
        // The sequence is read after clearing and keys both the pending set and the snapshot map.
        // While it stays pending, nextWakeTime, deliverDue, completableEntries, isCompleting and
        // applyWindow all hold back.
        long sequence = ((JSONObject) state).getLong("sequence");
        ((LinkedHashSet) pendingSequences).add(sequence);
        ((LinkedHashMap) snapshots).put(sequence, snapshot);
        return sequence;
    }

    /**
     * Summarises the planner. Every field other than the scheduled count is read straight from
     * state, with 0 or false when it is absent.
     */
    public synchronized Map getStatus() {
        Pair[] pairs = new Pair[7];
        Integer scheduled = scheduledSlots(System.currentTimeMillis()).size();
        pairs[0] = new Pair("scheduled", scheduled);
        Long expires = ((JSONObject) state).optLong("expires");
        pairs[1] = new Pair("expires_at", expires);
        Long synced = ((JSONObject) state).optLong("synced");
        pairs[2] = new Pair("synced_at", synced);
        Long epoch = ((JSONObject) state).optLong("epoch");
        pairs[3] = new Pair("epoch", epoch);
        Long sequence = ((JSONObject) state).optLong("sequence");
        pairs[4] = new Pair("sequence", sequence);
        // Readiness is the inverse of needs_sync, so a state without that flag reports ready as
        // true.
        Boolean ready = !((JSONObject) state).optBoolean("needs_sync");
        pairs[5] = new Pair("ready", ready);
        Integer snoozeMinutes = getSnoozeMinutes();
        pairs[6] = new Pair("snooze_minutes", snoozeMinutes);
        return MapsKt.mapOf(pairs);
    }

    /**
     * Enables or disables reminders for owner and session. When that pair is not the current
     * session, a new epoch is started first.
     */
    public synchronized void setEnabled(String owner, String session, boolean enabled, ChangeFollowUp onChange) throws JSONException {
        // owner must not be blank and may have at most 200 characters, and session must be a UUID
        // string. Otherwise IllegalArgumentException is thrown before any change.
        if (StringsKt.isBlank(owner) || owner.length() > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        UUID.fromString(session);
        ReminderSession current = getSession();
        if (current != null && current.owner.equals(owner) && current.session.equals(session)) {
            // paused equal to enabled means the stored flag is the opposite of what is wanted. For
            // example, enabled true while paused true unpauses. An unchanged flag skips the write.
            if (((JSONObject) state).optBoolean("paused") == enabled) {
                JSONObject updated = new JSONObject(((JSONObject) state).toString());
                updated.put("paused", !enabled);
                ((StateHolder) stateStore).encryptAndStore(updated.toString());
                state = updated;
                if (!enabled) {
                    onChange.invoke();
                }
            }
            return;
        }
        // A different or missing session resets everything, sets the flag and always calls
        // onChange. For the same session, onChange runs only when reminders are disabled.
        resetSession(owner, session);
        JSONObject updated = new JSONObject(((JSONObject) state).toString());
        updated.put("paused", !enabled);
        ((StateHolder) stateStore).encryptAndStore(updated.toString());
        state = updated;
        onChange.invoke();
    }

    /**
     * Tells whether id should not be posted again. It returns true for every id while paused, and
     * false when the session does not match.
     */
    public synchronized boolean isHandled(String owner, String session, String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        ReminderSession current = getSession();
        if (current != null && current.owner.equals(owner) && current.session.equals(session)) {
            // While paused the kind is not consulted, so postSlot posts nothing at all.
            if (!((JSONObject) state).optBoolean("paused")) {
                // "shown" is not in this set. postSlot checks it separately and reports true
                // without posting again.
                Set handledKinds = SetsKt.setOf(new String[]{"blocked", "posting", "snoozed", "completing", "done"});
                JSONObject entry = ledger().optJSONObject(id);
                if (!CollectionsKt.contains(handledKinds, entry != null ? entry.optString("kind") : null)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks that every parameter has been set and that the tag fits the chosen hash, then builds
     * an AesCtrHmacAeadParameters from them. A null field raises GeneralSecurityException naming
     * the missing parameter.
     */
    public AesCtrHmacAeadParameters build() throws GeneralSecurityException {
        if ((Integer) plannerState == null) {
            throw new GeneralSecurityException("AES key size is not set");
        }
        if ((Integer) stateStore == null) {
            throw new GeneralSecurityException("HMAC key size is not set");
        }
        if ((Integer) plannerStore == null) {
            throw new GeneralSecurityException("iv size is not set");
        }
        Integer tagSize = (Integer) pendingSequences;
        if (tagSize == null) {
            throw new GeneralSecurityException("tag size is not set");
        }
        if ((k2.i_2) snapshots == null) {
            throw new GeneralSecurityException("hash type is not set");
        }
        if ((k2.i_2) state == null) {
            throw new GeneralSecurityException("variant is not set");
        }
        // The tag may not exceed the digest length of the hash type. For example, a 32-byte tag is
        // refused with SHA1, whose limit is 20, but accepted with SHA256, whose limit is 32.
        k2.i_2 hashType = (k2.i_2) snapshots;
        if (hashType == k2.i_2.c) {
            if (tagSize > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                        tagSize));
            }
        } else if (hashType == k2.i_2.d) {
            if (tagSize > 28) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                        tagSize));
            }
        } else if (hashType == k2.i_2.e) {
            if (tagSize > 32) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                        tagSize));
            }
        } else if (hashType == k2.i_2.f) {
            if (tagSize > 48) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                        tagSize));
            }
        } else {
            if (hashType != k2.i_2.g) {
                throw new GeneralSecurityException("unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512");
            }
            if (tagSize > 64) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                        tagSize));
            }
        }
        // Arguments are passed in this order: AES size, HMAC size, IV size, tag size, then the
        // value held in state followed by the one in snapshots.
        return new AesCtrHmacAeadParameters((Integer) plannerState, (Integer) stateStore, (Integer) plannerStore, (Integer) pendingSequences,
                (k2.i_2) state, (k2.i_2) snapshots);
    }

    /**
     * Caches a fetched plan. The lease and the sequence must both be current; if the plan belongs
     * to a different scope, the state switches to that scope first.
     */
    public synchronized void storePlan(ReminderSession lease, String cacheKey, JSONObject plan, String revision, long fetchedAt,
            Long sequence, NotificationCanceller canceller) throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        // The sequence stamps the point at which the fetch began. A mismatch means the state
        // changed since then, so the plan is refused with IllegalStateException. A null sequence
        // throws NullPointerException on unboxing.
        if (((JSONObject) state).optLong("sequence") != sequence.longValue()) {
            throw new IllegalStateException("Check failed.");
        }
        String scopeKey = plan.getString("scope_key");
        // A change of scope first clears every slot, with taskId null, and cancels its
        // notifications, then records the new scope through WorkDatabaseAction.
        if (!Intrinsics.areEqual(((JSONObject) state).optString("scope"), scopeKey)) {
            clearSlots(lease, null, System.currentTimeMillis(), canceller);
            updateState(new WorkDatabaseAction(scopeKey, 1));
        }
        // The plan goes into plannerState through PendingUpdate, which is subject to the storage
        // size limit.
        updatePlanner(new PendingUpdate(scopeKey, cacheKey, plan, revision, this, fetchedAt));
    }

    /**
     * Applies edit to a deep copy of state, stores it and then swaps it in. If edit or the store
     * throws, state stays as it was and the exception is rethrown unchecked. It is not
     * synchronized; callers hold the lock.
     */
    public void updateState(Function1 edit) {
        try {
            JSONObject updated = new JSONObject(((JSONObject) state).toString());
            edit.invoke(updated);
            ((StateHolder) stateStore).encryptAndStore(updated.toString());
            state = updated;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works like updateState but for the planner document, adding a size limit that is checked on
     * the edited copy before it is stored.
     */
    public void updatePlanner(Function1 edit) throws JSONException {
        JSONObject updated = new JSONObject(((JSONObject) plannerState).toString());
        edit.invoke(updated);
        // The limit counts characters of the JSON text. For example, a document that grows to
        // 4,000,001 characters throws IllegalArgumentException, and neither the store nor
        // plannerState changes.
        if (updated.toString().length() > 4000000) {
            throw new IllegalArgumentException("Offline planner storage is full");
        }
        ((StateHolder) plannerStore).encryptAndStore(updated.toString());
        plannerState = updated;
    }

    /**
     * Records the server's verdict on a queued command: conflicted marks it a conflict and empties
     * its alarms, otherwise it is accepted. The lease check throws IllegalStateException on a
     * mismatch.
     */
    public synchronized void resolveCommand(ReminderSession lease, String commandId, boolean conflicted) throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            throw new IllegalStateException("Check failed.");
        }
        JSONObject updated = new JSONObject(((JSONObject) state).toString());
        // The sequence is increased before the planner changes. Any storePlan or applyWindow still
        // carrying the old sequence is then refused.
        updated.put("sequence", updated.optLong("sequence") + 1L);
        ((StateHolder) stateStore).encryptAndStore(updated.toString());
        state = updated;
        updatePlanner(new ResolvedUpdate(0, commandId, conflicted));
    }

    /**
     * A missing array yields a new empty JSONArray that is not attached to plannerState. Writes to
     * it are not kept; changes go through updatePlanner.
     */
    public JSONArray commands() {
        JSONArray commands = ((JSONObject) plannerState).optJSONArray("commands");
        return commands == null ? new JSONArray() : commands;
    }

    /**
     * True only for the current lease, while not paused and with no sequence pending, and only
     * when the entry is "completing" for exactly this commandId.
     */
    public synchronized boolean isCompleting(ReminderSession lease, String id, String commandId) {
        if (Intrinsics.areEqual(getSession(), lease) && !((JSONObject) state).optBoolean("paused")
                && ((LinkedHashSet) pendingSequences).isEmpty()) {
            JSONObject entry = ledger().optJSONObject(id);
            if (entry != null && Intrinsics.areEqual(entry.optString("kind"), "completing")
                    && Intrinsics.areEqual(entry.optString("command_id"), commandId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists up to 100 completable slots as maps. A slot is left out when it already has an action
     * token or when its task still has an open command.
     */
    public synchronized List getCompletableSlots() throws JSONException {
        IntRange range = RangesKt.until(0, commands().length());
        ArrayList all = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator indices = range.iterator();
        while (indices.hasNext()) {
            all.add(commands().getJSONObject(indices.nextInt()));
        }
        ArrayList open = new ArrayList<>();
        for (int index = 0; index < all.size(); index++) {
            Object element = all.get(index);
            JSONObject command = (JSONObject) element;
            if (Intrinsics.areEqual(command.optString("scope"), ((JSONObject) state).optString("scope"))
                    && !command.optBoolean("accepted") && !Intrinsics.areEqual(command.optString("status"), "conflict")) {
                open.add(element);
            }
        }
        ArrayList taskIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(open, 10));
        for (int index = 0; index < open.size(); index++) {
            taskIds.add(((JSONObject) open.get(index)).getString("task_id"));
        }
        Set pendingTasks = CollectionsKt.toSet(taskIds);
        ReminderSession session = getSession();
        if (session == null) {
            return EmptyList.INSTANCE;
        }
        Iterable entries = completableEntries(session);
        ArrayList slots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (JSONObject entry : (Iterable<JSONObject>) entries) {
            JSONObject slotJson = entry.getJSONObject("slot");
            slots.add(ReminderSlotParser.parse(slotJson));
        }
        ArrayList withoutToken = new ArrayList<>();
        for (int index = 0; index < slots.size(); index++) {
            Object element = slots.get(index);
            ReminderSlot slot = (ReminderSlot) element;
            // Slots that already carry an action token are left out, as are tasks with an open
            // command in the current scope.
            if (slot.actionToken == null && !pendingTasks.contains(slot.taskId)) {
                withoutToken.add(element);
            }
        }
        // At most the first 100 remaining slots, in ledger order, are returned.
        Iterable limited = CollectionsKt.take(withoutToken, 100);
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(limited, 10));
        Iterator iterator = limited.iterator();
        while (iterator.hasNext()) {
            Pair[] pairs = new Pair[4];
            ReminderSlot slot = (ReminderSlot) iterator.next();
            String id = slot.id;
            pairs[0] = new Pair("id", id);
            String taskId = slot.taskId;
            pairs[1] = new Pair("task_id", taskId);
            String day = slot.day;
            pairs[2] = new Pair("day", day);
            Long taskVersion = slot.taskVersion;
            pairs[3] = new Pair("task_version", taskVersion);
            result.add(MapsKt.mapOf(pairs));
        }
        return result;
    }

    /**
     * Maps ledger keys through SlotLookup in mode 6, filters them with WidgetJsonFunction in mode
     * 13 and transforms them with mode 14. It returns nothing for a stale lease, while paused or
     * while a sequence is pending.
     */
    public synchronized List completableEntries(ReminderSession lease) {
        if (Intrinsics.areEqual(getSession(), lease) && !((JSONObject) state).optBoolean("paused")
                && ((LinkedHashSet) pendingSequences).isEmpty()) {
            Iterator<String> keys = ledger().keys();
            Sequence keySequence = SequencesKt.asSequence(keys);
            SlotLookup lookup = new SlotLookup(this, 6);
            TransformingSequence entries = new TransformingSequence(keySequence, lookup);
            WidgetJsonFunction filter = new WidgetJsonFunction(13);
            FilteringSequence filtered = new FilteringSequence(entries, true, filter);
            WidgetJsonFunction transform = new WidgetJsonFunction(14);
            return SequencesKt.toList(new TransformingSequence(filtered, transform));
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Builds a new ReminderSession on each call from owner, epoch and session in state. Both
     * strings must be non-blank, and an unset epoch reads as 0.
     */
    public synchronized ReminderSession getSession() {
        String owner = ((JSONObject) state).optString("owner");
        String session = ((JSONObject) state).optString("session");
        if (!StringsKt.isBlank(owner)) {
            if (!StringsKt.isBlank(session)) {
                return new ReminderSession(owner, ((JSONObject) state).optLong("epoch"), session);
            }
        }
        return null;
    }

    /**
     * Finishes a completing entry that belongs to commandId. The slot is returned only when done
     * is false, for the failure card; otherwise the result is null.
     */
    public synchronized ReminderSlot finishCompletion(ReminderSession lease, String id, String commandId, boolean done)
            throws JSONException {
        boolean current = Intrinsics.areEqual(getSession(), lease);
        if (current && !((JSONObject) state).optBoolean("paused")) {
            JSONObject entry = ledger().optJSONObject(id);
            if (entry == null) {
                return null;
            }
            if (Intrinsics.areEqual(entry.optString("kind"), "completing") && Intrinsics.areEqual(entry.optString("command_id"), commandId)) {
                JSONObject slotJson = entry.getJSONObject("slot");
                ReminderSlot slot = ReminderSlotParser.parse(slotJson);
                updateState(new CaptureEnabledCallback(this, id, done, slot));
                // CaptureEnabledCallback records the outcome in one state write before the result is
                // returned.
                return !done ? slot : null;
            }
            return null;
        }
        return null;
    }

    /**
     * Ends a sequence opened by clearWithSnapshot for the current lease, either rolling back to
     * its snapshot or committing it. An unknown sequence is ignored.
     */
    public synchronized void finishSequence(ReminderSession lease, long sequence, boolean rollback) throws JSONException {
        if (Intrinsics.areEqual(getSession(), lease) && ((LinkedHashSet) pendingSequences).contains(sequence)) {
            String snapshot = (String) ((LinkedHashMap) snapshots).remove(Long.valueOf(sequence));
            // A rollback only applies while state is still at that sequence. For example, after
            // clearWithSnapshot returned 7, finishSequence(7, true) restores the snapshot. If
            // resolveCommand has already moved the sequence to 8, the sequence goes to 9 and
            // nothing is restored.
            if (rollback && snapshot != null && ((JSONObject) state).optLong("sequence") == sequence) {
                JSONObject restored = new JSONObject(snapshot);
                updateState(new SnapshotRestore(restored, sequence));
            } else {
                JSONObject updated = new JSONObject(((JSONObject) state).toString());
                // A commit, or a rollback that cannot be applied, moves the sequence on. Any fetch
                // begun before this point is then refused.
                updated.put("sequence", Math.addExact(updated.optLong("sequence"), 1L));
                ((StateHolder) stateStore).encryptAndStore(updated.toString());
                state = updated;
            }
            ((LinkedHashSet) pendingSequences).remove(sequence);
        }
    }

    /**
     * Delivers everything that is due at now. Snoozed entries come first, then scheduled slots
     * that have been reached. The callbacks decide whether a slot is already visible and post the
     * rest, and the ids that were not delivered end up in DiscoveryWindowTask.
     */
    public synchronized void deliverDue(long now, Function2 alreadyShown, Function2 post)
            throws JSONException {
        ReminderSession session = getSession();
        if (session == null) {
            return;
        }
        // snoozedEntries already returns nothing while paused or without a session, so nothing
        // from this list is delivered in those cases.
        Iterable entries = snoozedEntries();
        ArrayList due = new ArrayList<>();
        for (Object element : entries) {
            // A snoozed entry is due when snooze_due is at or before now, now has not passed
            // expires, and no sequence is pending.
            if (((JSONObject) element).getLong("snooze_due") <= now && now <= ((JSONObject) state).optLong("expires")
                    && ((LinkedHashSet) pendingSequences).isEmpty()) {
                due.add(element);
            }
        }
        for (int index = 0; index < due.size(); index++) {
            JSONObject entry = (JSONObject) due.get(index);
            JSONObject slotJson = entry.getJSONObject("slot");
            ReminderSlot slot = ReminderSlotParser.parse(slotJson);
            // A snooze more than a day overdue is marked "shown" without posting. For example,
            // snooze_due at now minus 25 hours is only recorded.
            if (now - entry.getLong("snooze_due") > DateUtils.DAY_IN_MILLIS) {
                JSONObject updated = new JSONObject(((JSONObject) state).toString());
                putLedgerEntry(updated, slot.id, "shown", now, slot);
                ((StateHolder) stateStore).encryptAndStore(updated.toString());
                state = updated;
            } else {
                updateState(new PostingUpdate(this, now, slot, true));
                boolean posted = (Boolean) post.invoke(session, slot);
                updateState(new PreviewDialogAction(posted, slot));
            }
        }
        // With an expired window and no queued commands, no scheduled slot can fire, so the method
        // stops after handling the snoozed entries.
        if (((JSONObject) state).optLong("expires") < now && commands().length() == 0) {
            return;
        }
        Iterable slots = scheduledSlots(now);
        ArrayList reached = new ArrayList<>();
        // The label lets the inner search skip to the next slot as soon as the slot's id is found
        // among the items.
        outer:
        for (Object element : slots) {
            ReminderSlot slot = (ReminderSlot) element;
            if (slot.dueAt <= now) {
                // After expiry, slots whose id is also among the items are not delivered, leaving
                // only alarms that come from commands.
                if (((JSONObject) state).optLong("expires") < now) {
                    Iterable items = getItems();
                    if (!(items instanceof Collection) || !((Collection) items).isEmpty()) {
                        for (ReminderSlot item : (Iterable<ReminderSlot>) items) {
                            if (item.id.equals(slot.id)) {
                                continue outer;
                            }
                        }
                    }
                }
                reached.add(element);
            }
        }
        if (reached.isEmpty()) {
            return;
        }
        ArrayList recent = new ArrayList<>();
        for (int index = 0; index < reached.size(); index++) {
            Object element = reached.get(index);
            // Slots more than a day overdue are dropped without being recorded. For example, a
            // slot due 25 hours ago is neither posted nor counted as missed.
            if (now - ((ReminderSlot) element).dueAt <= DateUtils.DAY_IN_MILLIS) {
                recent.add(element);
            }
        }
        // The remaining slots are grouped by task in first-seen order, so each task can choose
        // what it delivers.
        LinkedHashMap byTask = new LinkedHashMap<>();
        for (int index = 0; index < recent.size(); index++) {
            Object element = recent.get(index);
            String taskId = ((ReminderSlot) element).taskId;
            Object group = byTask.get(taskId);
            if (group == null) {
                group = new ArrayList<>();
                byTask.put(taskId, group);
            }
            ((List) group).add(element);
        }
        Iterable groups = byTask.values();
        ArrayList toDeliver = new ArrayList<>();
        for (List group : (Iterable<List>) groups) {
            ArrayList fresh = new ArrayList<>();
            List chosen = fresh;
            for (Object element : group) {
                // Every slot of the task due within the last 120000 ms, two minutes, is delivered.
                // For example, slots due 30 s and 90 s ago are both posted, while one due 3 min
                // ago is not.
                if (now - ((ReminderSlot) element).dueAt <= 120000L) {
                    fresh.add(element);
                }
            }
            // Without a slot from the last two minutes, only the latest slot of the task is delivered.
            if (fresh.isEmpty()) {
                Iterator iterator = group.iterator();
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                Object latest = iterator.next();
                if (iterator.hasNext()) {
                    long latestDue = ((ReminderSlot) latest).dueAt;
                    do {
                        Object candidate = iterator.next();
                        long candidateDue = ((ReminderSlot) candidate).dueAt;
                        if (latestDue < candidateDue) {
                            latest = candidate;
                            latestDue = candidateDue;
                        }
                    } while (iterator.hasNext());
                }
                chosen = CollectionsKt.listOf(latest);
            }
            CollectionsKt.addAll(toDeliver, chosen);
        }
        // The chosen slots are sorted by OrderComparator in mode 0 and at most 16 are handled in
        // this run. For example, with 20 chosen slots, the last 4 in that order are passed on as
        // missed.
        List batch = CollectionsKt.take(CollectionsKt.sortedWith(toDeliver, new OrderComparator(0)), 16);
        HashSet delivered = new HashSet<>();
        for (ReminderSlot slot : (List<ReminderSlot>) batch) {
            // A slot that already has a ledger entry counts as delivered and is not posted again.
            if (ledger().has(slot.id)) {
                delivered.add(slot.id);
                continue;
            }
            // When alreadyShown says the slot is already visible, it is recorded as "shown" at now
            // without posting.
            if ((Boolean) alreadyShown.invoke(session, slot)) {
                JSONObject updated = new JSONObject(((JSONObject) state).toString());
                putLedgerEntry(updated, slot.id, "shown", now, slot);
                ((StateHolder) stateStore).encryptAndStore(updated.toString());
                state = updated;
                delivered.add(slot.id);
                continue;
            }
            updateState(new PostingUpdate(this, now, slot, true));
            boolean posted = (Boolean) post.invoke(session, slot);
            updateState(new PreviewDialogAction(posted, slot));
            if (posted) {
                delivered.add(slot.id);
            }
        }
        // Ids from toDeliver that were not delivered make up the missed set, including slots
        // beyond the batch of 16 and posts that failed. An empty or single-element result uses the
        // shared immutable sets.
        Sequence candidates = CollectionsKt.asSequence(toDeliver);
        IdProperty toId = IdProperty.ID_PROPERTY;
        TransformingSequence ids = new TransformingSequence(candidates, toId);
        CaptureCallbackAdapter isDelivered = new CaptureCallbackAdapter(1, delivered, HashSet.class, "contains",
                "contains(Ljava/lang/Object;)Z", 0, 0, 3);
        FilteringSequence undelivered = new FilteringSequence(ids, false, isDelivered);
        Iterator remaining = undelivered.iterator();
        Set missed;
        if (!remaining.hasNext()) {
            missed = EmptySet.INSTANCE;
        } else {
            Object first = remaining.next();
            if (!remaining.hasNext()) {
                missed = SetsKt.setOf(first);
            } else {
                LinkedHashSet collected = new LinkedHashSet<>();
                collected.add(first);
                while (remaining.hasNext()) {
                    collected.add(remaining.next());
                }
                missed = collected;
            }
        }
        // The missed ids and now are written together in one state change through
        // DiscoveryWindowTask.
        updateState(new DiscoveryWindowTask(this, now, missed));
    }

    /**
     * Copies the LinkedHashSet in pendingSequences and then the one in state into a single list,
     * while holding plannerStore's monitor. The nested blocks lock the same monitor, which Java
     * allows to be re-entered.
     */
    public ArrayList getAll() {
        ArrayList all;
        synchronized (plannerStore) {
            all = new ArrayList<>();
            ArrayList first;
            synchronized (plannerStore) {
                first = new ArrayList<>((LinkedHashSet) pendingSequences);
            }
            all.addAll(first);
            ArrayList second;
            synchronized (plannerStore) {
                second = new ArrayList<>((LinkedHashSet) state);
            }
            all.addAll(second);
        }
        return all;
    }

    /**
     * Looks up a color state list for a resource id, checking the ids in a fixed order and
     * returning null for ids it does not know. Three ids are built by createButtonColorStateList
     * with different base colors, and the rest are checked against the int arrays held in
     * plannerStore, state and plannerState.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == 2131165204) {
            return context.getColorStateList(2131034132);
        }
        if (resId == 2131165254) {
            return context.getColorStateList(2131034135);
        }
        // Builds a three-entry list, in which the first entry whose state set matches decides the
        // color.
        if (resId == 2131165253) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(context, 2130903138);
            // When the themed list is stateful, its own color for states[0] and its default color
            // are reused. Otherwise two plain color lookups fill those positions.
            if (thumbColors != null && thumbColors.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903131);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903138);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903131);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130903138);
            }
            return new ColorStateList(states, colors);
        }
        // These three ids differ only in the base color handed to createButtonColorStateList,
        // which is 0 for the middle one.
        if (resId == 2131165192) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130903130));
        }
        if (resId == 2131165186) {
            return createButtonColorStateList(context, 0);
        }
        if (resId == 2131165191) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130903128));
        }
        // The two ids excluded here fall through to the single lookup at the end of the method.
        if (resId != 2131165251 && resId != 2131165252) {
            if (arrayContains((int[]) plannerStore, resId)) {
                return ThemeUtils.getThemeAttrColorStateList(context, 2130903133);
            }
            if (arrayContains((int[]) state, resId)) {
                return context.getColorStateList(2131034131);
            }
            if (arrayContains((int[]) plannerState, resId)) {
                return context.getColorStateList(2131034130);
            }
            if (resId == 2131165248) {
                return context.getColorStateList(2131034133);
            }
            return null;
        }
        return context.getColorStateList(2131034134);
    }

    /**
     * Replaces the scheduled window with a server window and cancels every slot the window no
     * longer covers. It returns false when the lease, sequence or pending state does not allow it,
     * or when the window is older than the stored one. A malformed window throws
     * IllegalArgumentException or IllegalStateException before anything is written.
     */
    public synchronized boolean applyWindow(ReminderSession lease, long sequence, JSONObject window, long now, Function1 onCancel)
            throws JSONException {
        Intrinsics.checkNotNullParameter(window, "window");
        // The window must match the sequence read when its fetch began, and no clearWithSnapshot
        // may be waiting for finishSequence.
        if (Intrinsics.areEqual(getSession(), lease) && ((JSONObject) state).optLong("sequence") == sequence
                && ((LinkedHashSet) pendingSequences).isEmpty()) {
            // Only window version 1 is accepted, and the window must belong to the lease's owner.
            if (window.getInt("version") != 1 || !Intrinsics.areEqual(window.getString("owner"), lease.owner)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            long expiresAt = Instant.parse(window.getString("expires_at")).toEpochMilli();
            long generatedAt = Instant.parse(window.getString("generated_at")).toEpochMilli();
            // A window generated earlier than the stored "generated" is stale. It is refused with
            // false rather than with an exception.
            if (generatedAt < ((JSONObject) state).optLong("generated")) {
                return false;
            }
            // generated_at may be at most 300000 ms, five minutes, ahead of now, and the window
            // must not have expired yet.
            if (generatedAt <= now + 300000 && expiresAt > now) {
                long span = expiresAt - generatedAt;
                // A window may cover at most seven days.
                if (1L <= span && span < 604800001L) {
                    // For example, a window generated at G that expires at G plus 604800000 ms
                    // passes the check above, while one that expires 1 ms later throws. At most
                    // 2048 items are accepted.
                    JSONArray items = window.getJSONArray("items");
                    if (items.length() > 2048) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String scopeKey = window.getString("scope_key");
                    // The scope key is either the literal "real" or a UUID string, and anything
                    // else throws IllegalArgumentException.
                    if (!Intrinsics.areEqual(scopeKey, "real")) {
                        UUID.fromString(scopeKey);
                    }
                    boolean sameScope = Intrinsics.areEqual(((JSONObject) state).optString("scope"), scopeKey);
                    boolean scopeChanged = !sameScope;
                    Iterator ledgerKeys = ledger().keys();
                    // The slots already known are those from the ledger, through SlotLookup in
                    // mode 1, plus the current items. In knownById an item replaces a ledger slot
                    // with the same id, because items are added later.
                    List known = CollectionsKt.plus(
                            SequencesKt.toList(SequencesKt.mapNotNull(SequencesKt.asSequence(ledgerKeys), new SlotLookup(this, 1))),
                            getItems());
                    int knownCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(known, 10));
                    // The capacity from MapsKt.mapCapacity has a floor of 16, so small windows
                    // still get a map of normal size.
                    LinkedHashMap knownById = new LinkedHashMap<>(knownCapacity < 16 ? 16 : knownCapacity);
                    for (int index = 0; index < known.size(); index++) {
                        Object element = known.get(index);
                        knownById.put(((ReminderSlot) element).id, element);
                    }
                    HashSet windowIds = new HashSet<>();
                    IntRange itemRange = RangesKt.until(0, items.length());
                    ArrayList parsed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemRange, 10));
                    IntIterator itemIndices = itemRange.iterator();
                    while (itemIndices.hasNext()) {
                        JSONObject item = items.getJSONObject(itemIndices.nextInt());
                        String id = item.getString("id");
                        UUID.fromString(id);
                        // Item ids must be unique within the window, and a duplicate throws
                        // IllegalStateException.
                        if (!windowIds.add(id)) {
                            throw new IllegalStateException("Check failed.");
                        }
                        String taskId = item.getString("task_id");
                        UUID.fromString(taskId);
                        String day = item.getString("day");
                        LocalDate.parse(day);
                        long dueAt = Instant.parse(item.getString("due_at")).toEpochMilli();
                        Object rawTitle = item.opt("title");
                        String title;
                        if (rawTitle instanceof String) {
                            title = (String) rawTitle;
                        } else {
                            title = null;
                        }
                        resolveTitle:
                        {
                            // A title that is absent, not a string or blank falls back to the
                            // known slot's title. When there is no known slot, a fixed default
                            // title is used.
                            if (title != null) {
                                if (StringsKt.isBlank(title)) {
                                    title = null;
                                }
                                if (title != null) {
                                    break resolveTitle;
                                }
                            }
                            // previous.title may itself be null; the length check below then
                            // throws NullPointerException.
                            ReminderSlot previous = (ReminderSlot) knownById.get(id);
                            if (previous != null) {
                                title = previous.title;
                            } else {
                                title = "\u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 \u041f\u043b\u0430\u043d\u0435\u0440";
                            }
                        }
                        // Titles longer than 480 characters make the whole window fail.
                        if (title.length() > 480) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // An item may be due from two minutes before generated_at up to expires_at
                        // inclusive, and task_version must be positive. For example, with
                        // generated G, an item due at G minus 3 min throws.
                        if (dueAt < generatedAt - 120000L || dueAt > expiresAt || item.getLong("task_version") <= 0L) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        long taskVersion = item.getLong("task_version");
                        String actionToken = item.optString("action_token");
                        // A blank token or one longer than 2048 characters is treated as missing.
                        if (StringsKt.isBlank(actionToken) || actionToken.length() > 2048) {
                            actionToken = null;
                        }
                        if (actionToken == null) {
                            ReminderSlot previous = (ReminderSlot) knownById.get(id);
                            if (previous != null) {
                                // A missing token is taken from the known slot only when the task
                                // version and scope are unchanged. For example, task_version 3 in
                                // the window against 2 in the known slot gives no token.
                                if (previous.taskVersion != taskVersion || !sameScope) {
                                    previous = null;
                                }
                                if (previous != null) {
                                    actionToken = previous.actionToken;
                                } else {
                                    actionToken = null;
                                }
                            } else {
                                actionToken = null;
                            }
                        }
                        // can_complete defaults to whether a token is present, unless the item
                        // sets it explicitly.
                        boolean canComplete = item.optBoolean("can_complete", actionToken != null);
                        parsed.add(new ReminderSlot(id, taskId, day, dueAt, title, actionToken, taskVersion, canComplete));
                    }
                    OrderComparator order = new OrderComparator(1);
                    // The parsed slots are sorted by CompositeComparator in mode 1, which wraps
                    // OrderComparator in mode 1. LedgerMerge receives them in this order.
                    List sorted = CollectionsKt.sortedWith(parsed, new CompositeComparator(1, order));
                    Iterable previousSlots = knownById.values();
                    ArrayList dropped = new ArrayList<>();
                    for (Object element : previousSlots) {
                        ReminderSlot slot = (ReminderSlot) element;
                        // A known slot missing from the window is cancelled. In the same scope
                        // this only applies if it is due at or after generated minus two minutes,
                        // so older history stays. For example, a slot due at G plus 1 h that is
                        // absent from the window is cancelled, while one due at G minus 10 min is
                        // kept.
                        if (!windowIds.contains(slot.id) && (!sameScope || slot.dueAt >= generatedAt - 120000L)) {
                            dropped.add(element);
                        }
                    }
                    List oldScopeSlots;
                    // On a scope change, the ledger slots selected by SlotLookup in mode 2 are
                    // cancelled as well.
                    if (!sameScope) {
                        Iterator<String> scopeKeys = ledger().keys();
                        oldScopeSlots = SequencesKt.toList(SequencesKt.mapNotNull(SequencesKt.asSequence(scopeKeys), new SlotLookup(this, 2)));
                    } else {
                        oldScopeSlots = EmptyList.INSTANCE;
                    }
                    IntRange commandRange = RangesKt.until(0, commands().length());
                    ArrayList allCommands = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(commandRange, 10));
                    IntIterator commandIndices = commandRange.iterator();
                    while (commandIndices.hasNext()) {
                        allCommands.add(commands().getJSONObject(commandIndices.nextInt()));
                    }
                    ArrayList openCommands = new ArrayList<>();
                    for (int index = 0; index < allCommands.size(); index++) {
                        Object element = allCommands.get(index);
                        if (!Intrinsics.areEqual(((JSONObject) element).optString("status"), "conflict")) {
                            openCommands.add(element);
                        }
                    }
                    LinkedHashMap commandsByTask = new LinkedHashMap<>();
                    for (int index = 0; index < openCommands.size(); index++) {
                        Object element = openCommands.get(index);
                        String taskId = ((JSONObject) element).getString("task_id");
                        Object group = commandsByTask.get(taskId);
                        if (group == null) {
                            group = new ArrayList<>();
                            commandsByTask.put(taskId, group);
                        }
                        ((List) group).add(element);
                    }
                    // For each task, this holds the version that its newest non-conflict command
                    // will produce, which is one above that command's expected_version.
                    int versionsCapacity = MapsKt.mapCapacity(commandsByTask.size());
                    LinkedHashMap nextVersions = new LinkedHashMap<>(versionsCapacity);
                    Iterator groupIterator = commandsByTask.entrySet().iterator();
                    while (groupIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) groupIterator.next();
                        Object key = entry.getKey();
                        JSONObject body = ((JSONObject) CollectionsKt.last((List) entry.getValue())).optJSONObject("body");
                        // A command without a body maps to -1, and a body without expected_version
                        // maps to 0. Since window versions must be positive, neither value can
                        // ever mark a slot as outdated.
                        int nextVersion = -1;
                        if (body != null) {
                            nextVersion = body.optInt("expected_version", -1) + 1;
                        }
                        nextVersions.put(key, nextVersion);
                    }
                    IntRange windowRange = RangesKt.until(0, items.length());
                    ArrayList windowItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(windowRange, 10));
                    IntIterator windowIndices = windowRange.iterator();
                    while (windowIndices.hasNext()) {
                        windowItems.add(items.getJSONObject(windowIndices.nextInt()));
                    }
                    int windowCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(windowItems, 10));
                    LinkedHashMap windowVersions = new LinkedHashMap<>(windowCapacity < 16 ? 16 : windowCapacity);
                    for (int index = 0; index < windowItems.size(); index++) {
                        JSONObject item = (JSONObject) windowItems.get(index);
                        // Item versions are keyed by item id. Every id in sorted comes from these
                        // same items, so the getValue lookup below always finds its entry.
                        windowVersions.put(item.getString("id"), item.getInt("task_version"));
                    }
                    ArrayList outdated = new ArrayList<>();
                    for (Object element : sorted) {
                        ReminderSlot slot = (ReminderSlot) element;
                        Integer nextVersion = (Integer) nextVersions.get(slot.taskId);
                        // A slot is outdated when a queued command will produce a newer task
                        // version than the window carries. For example, expected_version 4 gives
                        // 5, so a window version of 4 is cancelled and a window version of 5 is
                        // kept.
                        if ((nextVersion != null ? nextVersion.intValue() : -1) > ((Number) MapsKt.getValue(windowVersions, slot.id)).intValue()) {
                            outdated.add(element);
                        }
                    }
                    IntRange acceptedRange = RangesKt.until(0, commands().length());
                    ArrayList acceptedAll = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(acceptedRange, 10));
                    IntIterator acceptedIndices = acceptedRange.iterator();
                    while (acceptedIndices.hasNext()) {
                        acceptedAll.add(commands().getJSONObject(acceptedIndices.nextInt()));
                    }
                    ArrayList acceptedCommands = new ArrayList<>();
                    for (int index = 0; index < acceptedAll.size(); index++) {
                        Object element = acceptedAll.get(index);
                        JSONObject command = (JSONObject) element;
                        // Only accepted commands of the window's scope count here. Their alarms
                        // inside the window but missing from it are cancelled.
                        if (command.optBoolean("accepted") && Intrinsics.areEqual(command.optString("scope"), scopeKey)) {
                            acceptedCommands.add(element);
                        }
                    }
                    ArrayList acceptedSlots = new ArrayList<>();
                    for (int index = 0; index < acceptedCommands.size(); index++) {
                        JSONArray alarms = ((JSONObject) acceptedCommands.get(index)).getJSONArray("alarms");
                        IntRange alarmRange = RangesKt.until(0, alarms.length());
                        ArrayList alarmSlots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alarmRange, 10));
                        IntIterator alarmIndices = alarmRange.iterator();
                        while (alarmIndices.hasNext()) {
                            JSONObject alarm = alarms.getJSONObject(alarmIndices.nextInt());
                            alarmSlots.add(ReminderSlotParser.parse(alarm));
                        }
                        CollectionsKt.addAll(acceptedSlots, alarmSlots);
                    }
                    ArrayList acceptedInWindow = new ArrayList<>();
                    for (int index = 0; index < acceptedSlots.size(); index++) {
                        Object element = acceptedSlots.get(index);
                        ReminderSlot slot = (ReminderSlot) element;
                        long dueAt = slot.dueAt;
                        // The same window bounds as for items are used, from generated minus two
                        // minutes up to expires.
                        if (dueAt >= generatedAt - 120000L && dueAt <= expiresAt && !windowIds.contains(slot.id)) {
                            acceptedInWindow.add(element);
                        }
                    }
                    // At most 2048 cancelled snooze ids are accepted. Each must be a UUID, and ids
                    // without a matching ledger entry are skipped.
                    JSONArray cancelled = window.optJSONArray("cancelled_snoozes");
                    if (cancelled == null) {
                        cancelled = new JSONArray();
                    }
                    if (cancelled.length() > 2048) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    IntRange cancelledRange = RangesKt.until(0, cancelled.length());
                    ArrayList cancelledSlots = new ArrayList<>();
                    IntIterator cancelledIndices = cancelledRange.iterator();
                    while (cancelledIndices.hasNext()) {
                        String id = cancelled.getString(cancelledIndices.nextInt());
                        UUID.fromString(id);
                        JSONObject entry = ledger().optJSONObject(id);
                        ReminderSlot slot = null;
                        // A cancelled id takes effect only when its ledger entry is snoozed, shown
                        // or posting and has a stored slot.
                        if (entry != null && SetsKt.setOf(new String[]{"snoozed", "shown", "posting"})
                                .contains(entry.optString("kind"))) {
                            JSONObject slotJson = entry.optJSONObject("slot");
                            if (slotJson != null) {
                                slot = ReminderSlotParser.parse(slotJson);
                            }
                        }
                        if (slot != null) {
                            cancelledSlots.add(slot);
                        }
                    }
                    // The order of concatenation decides which copy of an id survives
                    // de-duplication. The order is dropped, old scope, outdated, accepted in
                    // window, then cancelled snoozes.
                    List merged = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(dropped,
                            oldScopeSlots), outdated), acceptedInWindow), cancelledSlots);
                    HashSet seen = new HashSet<>();
                    ArrayList toCancel = new ArrayList<>();
                    for (int index = 0; index < merged.size(); index++) {
                        Object element = merged.get(index);
                        // HashSet.add returns false for an id already seen, so each id is
                        // cancelled only once.
                        if (seen.add(((ReminderSlot) element).id)) {
                            toCancel.add(element);
                        }
                    }
                    // LedgerMerge applies the new items, ledger changes and window bounds in one
                    // state write, before any notification is cancelled.
                    updateState(new LedgerMerge(sorted, window, scopeChanged, toCancel, this, now, cancelledSlots, knownById,
                            expiresAt, scopeKey, generatedAt, windowIds));
                    // onCancel runs only after the new state has been stored.
                    for (int index = 0; index < toCancel.size(); index++) {
                        onCancel.invoke(((ReminderSlot) toCancel.get(index)).id);
                    }
                    return true;
                }
            }
            // Reached when the window fails the time checks: generated_at too far ahead,
            // expires_at already past, or a span outside 1 ms to seven days.
            throw new IllegalArgumentException("Failed requirement.");
        }
        return false;
    }

    /**
     * Removes the item and ledger slots of one task, or of every task when taskId is null, then
     * cancels each affected id once. A stale lease returns silently instead of throwing.
     */
    public synchronized void clearSlots(ReminderSession lease, String taskId, long now, Function1 canceller) throws JSONException {
        Intrinsics.checkNotNullParameter(lease, "lease");
        if (!Intrinsics.areEqual(getSession(), lease)) {
            // Unlike most methods here, a mismatch does not throw, so storePlan and
            // clearWithSnapshot can call this after their own checks.
            return;
        }
        if (taskId != null) {
            UUID.fromString(taskId);
        }
        Iterable items = getItems();
        ArrayList clearedItems = new ArrayList<>();
        for (Object element : items) {
            ReminderSlot slot = (ReminderSlot) element;
            if (taskId != null && !slot.taskId.equals(taskId)) {
                continue;
            }
            clearedItems.add(element);
        }
        Iterator keys = ledger().keys();
        Iterable ledgerIds = SequencesKt.toList(SequencesKt.asSequence(keys));
        ArrayList clearedEntries = new ArrayList<>();
        for (Object element : ledgerIds) {
            String id = (String) element;
            JSONObject slotJson = ledger().getJSONObject(id).optJSONObject("slot");
            // Ledger entries without a stored slot are never cleared. With a null taskId, every
            // entry that has a slot is cleared.
            if (slotJson != null && (taskId == null || Intrinsics.areEqual(slotJson.optString("task_id"), taskId))) {
                clearedEntries.add(element);
            }
        }
        // PendingUpdate receives the chosen ledger ids and items and applies the change in one
        // state write, before any callback runs.
        updateState(new PendingUpdate(this, clearedEntries, clearedItems, now, taskId));
        ArrayList itemIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clearedItems, 10));
        for (int index = 0; index < clearedItems.size(); index++) {
            itemIds.add(((ReminderSlot) clearedItems.get(index)).id);
        }
        // Item ids come before ledger ids, and distinct keeps the first occurrence. An id found in
        // both places is cancelled only once.
        for (Object id : CollectionsKt.distinct(CollectionsKt.plus(itemIds, clearedEntries))) {
            canceller.invoke(id);
        }
    }

    /**
     * A missing ledger yields a new empty JSONObject that is not attached to state. Changes go
     * through copies of state and putLedgerEntry, not through this result.
     */
    public JSONObject ledger() {
        JSONObject ledger = ((JSONObject) state).optJSONObject("ledger");
        return ledger == null ? new JSONObject() : ledger;
    }

    /**
     * Loads both documents from their stores, treating a missing or unreadable one as empty. The
     * planner document is then brought into line with the state's owner, session and epoch. Any
     * other failure is rethrown unchecked.
     */
    public OfflinePlanner(StateHolder store, StateHolder backend) {
        try {
            stateStore = store;
            plannerStore = backend;
            pendingSequences = new LinkedHashSet<>();
            snapshots = new LinkedHashMap<>();
            JSONObject loadedState;
            try {
                String json = store.decryptStoredString();
                // A null stored string and a decrypt or parse failure both give an empty state.
                // getSession() then returns null until setEnabled starts a session.
                loadedState = json != null ? new JSONObject(json) : new JSONObject();
            } catch (Exception exception) {
                loadedState = new JSONObject();
            }
            state = loadedState;
            JSONObject loadedPlanner;
            try {
                String json = ((StateHolder) plannerStore).decryptStoredString();
                if (json != null) {
                    loadedPlanner = new JSONObject(json);
                } else {
                    loadedPlanner = new JSONObject();
                }
            } catch (Exception exception) {
                loadedPlanner = new JSONObject();
            }
            plannerState = loadedPlanner;
            // The planner store is reset when it belongs to another owner, session or epoch.
            if (!Intrinsics.areEqual(loadedPlanner.optString("owner"), ((JSONObject) state).optString("owner"))
                    || !Intrinsics.areEqual(((JSONObject) plannerState).optString("session"), ((JSONObject) state).optString("session"))
                    || ((JSONObject) plannerState).optLong("epoch") != ((JSONObject) state).optLong("epoch")) {
                // For example, with state epoch 3 and planner epoch 2, the planner is replaced by
                // {owner, session, epoch: 3} and stored, which drops its commands, cache and
                // access window.
                JSONObject fresh = new JSONObject().put("owner", ((JSONObject) state).optString("owner"))
                        .put("session", ((JSONObject) state).optString("session"))
                        .put("epoch", ((JSONObject) state).optLong("epoch"));
                plannerState = fresh;
                ((StateHolder) plannerStore).encryptAndStore(fresh.toString());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Leaves every field null. build() reports each parameter that is still unset.
     */
    public OfflinePlanner() {}

    /**
     * The cast to T is erased at runtime, so checked exceptions such as JSONException pass through
     * without a throws clause. The RuntimeException return type lets callers write "throw
     * sneakyThrow(t)" so the compiler treats that branch as ending, although the method always
     * throws.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
