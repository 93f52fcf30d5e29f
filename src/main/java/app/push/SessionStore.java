/*
 * Keeps one installation's push registration as a single JSON object and persists it through the
 * StateHolder as an encrypted string. Reads go straight to the in-memory `state`. Every write
 * builds a parsed copy, changes it, stores it with `encryptAndStore`, and only then replaces
 * `state`. A `generation` counter orders the changes: `advanceGeneration` raises it, rotates the
 * delivery secret and drops the token, binding and delivery bookkeeping. A PushLease built by
 * `getLease` therefore stops matching, and methods taking a lease do nothing once `isLeaseCurrent`
 * fails. All public methods except `getWidgetBinding` and `mutate` are synchronized on the
 * instance.
 */
package app.push;

import app.capture.WorkDatabaseAction;
import app.state.StateHolder;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.jvm.functions.Function0;

public final class SessionStore {
    private static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
    private static final String NOTIFICATION_PERMISSION = "notification_permission";
    /**
     * Caps how many receipt ids `getReceipts` returns at once; with 40 stored ids, the first 25
     * come back.
     */
    private static final int MAX_RECEIPT_BATCH_SIZE = 25;

    /**
     * Keys that `clearWidgetSync` removes when the owner or session changes. They include both
     * notification flags, so those fall back to their `optBoolean` default of true.
     */
    private static final List<String> WIDGET_KEYS = Arrays.asList(
            "widget_sync",
            "widget_sync_supported",
            NOTIFICATIONS_ENABLED,
            NOTIFICATION_PERMISSION
    );

    public final StateHolder store;
    /**
     * The committed snapshot. The writers shown never edit it in place; they assign a new object
     * after the store call succeeds.
     */
    public JSONObject state;

    /**
     * A missing stored string, or any exception while decrypting or parsing it, produces a fresh
     * installation. That fresh object is not stored here; it is persisted only by the first later
     * write.
     */
    public SessionStore(StateHolder store) {
        this.store = store;
        JSONObject object;
        try {
            String stored = store.decryptStoredString();
            object = stored != null ? new JSONObject(stored) : createInstallation();
        } catch (Exception e) {
            object = createInstallation();
        }
        state = object;
    }

    /**
     * Moves to the next generation and resets what depended on the old one: a new delivery secret,
     * `token_revision` back to 0, and removal of binding, token, posted, resolved, pending,
     * receipts and provider. Because provider is removed, `getProvider` reads "fcm" until a caller
     * sets it again. A missing `generation` key raises JSONException unchecked.
     */
    public static void advanceGeneration(JSONObject object) {
        try {
            long generation = object.getLong("generation");
            // 2^53 - 1: the largest integer a JSON number keeps exactly
            if (generation >= 9007199254740991L) {
                throw new IllegalStateException("Check failed.");
            }
            object.put("generation", generation + 1L);
            byte[] secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            // URL-safe Base64 without padding or line breaks: 32 random bytes become 43
            // characters.
            object.put("delivery_secret",
                    Base64.encodeToString(secret, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP))
                    .put("token_revision", 0L);
            for (String key : Arrays.asList("binding_id", "token", "posted", "resolved",
                    "pending", "receipts", "provider")) {
                object.remove(key);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Applies the same exact-integer ceiling as `advanceGeneration`, but declares JSONException
     * instead of rethrowing it unchecked.
     */
    public static void bumpTokenRevision(JSONObject object) throws JSONException {
        long tokenRevision = object.getLong("token_revision");
        if (tokenRevision >= 9007199254740991L) {
            throw new IllegalStateException("Check failed.");
        }
        object.put("token_revision", tokenRevision + 1L);
    }

    public static void clearWidgetSync(JSONObject object) {
        for (String key : WIDGET_KEYS) {
            object.remove(key);
        }
    }

    /**
     * Starts a record with a random UUID, a 43-character installation secret, and generation and
     * token revision both 0. It has no owner, so `getOwner` returns null and the owner-gated
     * methods refuse until `claimSession` runs. It also has no `delivery_secret` until the first
     * `advanceGeneration`.
     */
    public static JSONObject createInstallation() {
        try {
            JSONObject object = new JSONObject().put("installation_id", UUID.randomUUID().toString());
            byte[] secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            return object
                    .put("installation_secret",
                            Base64.encodeToString(secret, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP))
                    .put("generation", 0L)
                    .put("token_revision", 0L);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null unless every check passes: matching owner, a stored token, matching generation
     * and provider, widget sync or notifications on, and a matching permission flag. Otherwise it
     * returns an insertion-ordered map. `generation` and `permission` must be non-null, because
     * they are unboxed or dereferenced.
     */
    public synchronized LinkedHashMap<String, Object> buildPayload(
            String owner,
            Long generation,
            String provider,
            Boolean permission
    ) throws JSONException {
        if (!Objects.equals(getOwner(), owner) || state.optString("token").isEmpty()) {
            return null;
        }
        if (getGeneration() != generation.longValue() || !getProvider().equals(provider)) {
            return null;
        }
        if (!isWidgetSyncActive() && !areNotificationsEnabled()) {
            return null;
        }
        // Stored permission defaults to true. A caller passing false against a record without the
        // key gets null.
        if (!permission.equals(state.optBoolean(NOTIFICATION_PERMISSION, true))) {
            return null;
        }
        LinkedHashMap<String, Object> payload = new LinkedHashMap<>();
        for (String key : Arrays.asList(
                "installation_id",
                "installation_secret",
                "delivery_secret",
                "token")) {
            // `getString` throws if a key is missing, for example `delivery_secret` before any
            // generation advance.
            payload.put(key, state.getString(key));
        }
        payload.put("owner", owner);
        payload.put("generation", getGeneration());
        payload.put("token_revision", state.getLong("token_revision"));
        payload.put("provider", getProvider());
        payload.put("receipt_protocol", 1);
        payload.put("permission", state.optBoolean(NOTIFICATION_PERMISSION, true) ? "granted" : "denied");
        // `widget_sync` appears in the payload only when support is recorded, so receivers that
        // never reported support see no such key.
        if (isWidgetSyncSupported()) {
            payload.put("widget_sync", isWidgetSyncActive());
        }
        return payload;
    }

    /**
     * Advances the generation only when both owner and session match the current ones. The
     * listener runs after the new state is stored, still under the lock.
     */
    public synchronized boolean advanceSession(String owner, String session, Function0 listener) {
        if (Objects.equals(getOwner(), owner) && Objects.equals(getSessionId(), session)) {
            mutate(json -> {
                advanceGeneration((JSONObject) json);
                return null;
            });
            listener.invoke();
            return true;
        }
        return false;
    }

    /**
     * Accepts only "fcm" or "hms" and returns false if the value is already in effect. Switching
     * provider starts a new generation. `provider` is written after `advanceGeneration` because
     * that call removes the key.
     */
    public synchronized boolean setProvider(String value) throws JSONException {
        if (!Arrays.asList("fcm", "hms").contains(value)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (getProvider().equals(value)) {
            return false;
        }
        JSONObject updated = new JSONObject(state.toString());
        advanceGeneration(updated);
        updated.put("provider", value);
        store.encryptAndStore(updated.toString());
        state = updated;
        return true;
    }

    public synchronized String getSessionId() {
        String session = state.optString("session_id");
        // Blank or absent values read as null, so callers compare against null rather than "".
        return isBlank(session) ? null : session;
    }

    /**
     * Requires the lease to be current, and requires the widget binding to agree with the
     * widget-sync flag. A binding matching this lease's id and generation must exist exactly when
     * sync is active. Example: sync active but the binding carries generation 3 while the lease
     * has 4, so the result is null.
     */
    public synchronized LinkedHashMap<String, Object> exportForLease(
            PushLease lease,
            String provider,
            boolean permission
    ) throws JSONException {
        if (!isLeaseCurrent(lease)) {
            return null;
        }
        String sessionId = getSessionId();
        JSONObject widgetBinding = sessionId != null ? getWidgetBinding(lease.owner, sessionId) : null;
        if ((widgetBinding != null
                && Objects.equals(widgetBinding.optString("binding_id"), lease.bindingId)
                && widgetBinding.optLong("generation") == lease.generation)
                != isWidgetSyncActive()) {
            return null;
        }
        return buildPayload(lease.owner, lease.generation, provider, permission);
    }

    /**
     * `posted` is a comma-separated id list; membership is an exact match on one entry.
     */
    public synchronized boolean isPosted(PushLease lease, String id) {
        return isLeaseCurrent(lease)
                && Arrays.asList(state.optString("posted").split(",", -1)).contains(id);
    }

    public synchronized boolean isResolved(PushLease lease, String id) {
        return isLeaseCurrent(lease)
                && Arrays.asList(state.optString("resolved").split(",", -1)).contains(id);
    }

    /**
     * Returns the stored binding only when it was made for this owner and session. A binding left
     * over from an earlier owner or session therefore reads as absent.
     */
    public JSONObject getWidgetBinding(String owner, String sessionId) {
        JSONObject binding = state.optJSONObject("widget_binding");
        if (binding != null
                && Objects.equals(binding.optString("owner"), owner)
                && Objects.equals(binding.optString("session_id"), sessionId)) {
            return binding;
        }
        return null;
    }

    public synchronized boolean isWidgetSyncActive() {
        // Requires an owner and recorded support; otherwise a stored `widget_sync` true is
        // ignored.
        return getOwner() != null && isWidgetSyncSupported() && state.optBoolean("widget_sync");
    }

    public synchronized boolean isWidgetSyncSupported() {
        return state.optBoolean("widget_sync_supported");
    }

    /**
     * Refuses on an owner or generation mismatch. `UUID.fromString` throws for a malformed binding
     * id before anything is written. The binding records the current session id, which is what
     * `getWidgetBinding` later compares against.
     */
    public synchronized boolean bindSession(String owner, long generation, String bindingId) throws JSONException {
        if (!Objects.equals(getOwner(), owner) || getGeneration() != generation) {
            return false;
        }
        UUID.fromString(bindingId);
        mutate(json -> {
            try {
                ((JSONObject) json).put("widget_binding", new JSONObject()
                        .put("owner", owner)
                        .put("session_id", getSessionId())
                        .put("binding_id", bindingId)
                        .put("generation", generation));
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            return null;
        });
        return true;
    }

    /**
     * Removes the pending request only if it is still the one recorded for this session and owner.
     * A newer request set in between is kept.
     */
    public synchronized void clearPending(String owner, String session, String request) throws JSONException {
        if (Objects.equals(state.optString("session_id"), session) && Objects.equals(getPending(owner), request)) {
            JSONObject updated = new JSONObject(state.toString());
            updated.remove("pending");
            store.encryptAndStore(updated.toString());
            state = updated;
        }
    }

    /** Drops `id` from the receipts still to send, once its "displayed" receipt went out. */
    public synchronized void dropReceipt(String id) {
        mutate(new WorkDatabaseAction(id, 2));
    }

    /**
     * Drops empty entries while rebuilding the list, then appends `id`. Unlike `tryPost`, it does
     * not check whether `id` is already present.
     */
    public synchronized void addPosted(PushLease lease, String id) {
        if (!isLeaseCurrent(lease)) {
            return;
        }
        mutate(json -> {
            JSONObject object = (JSONObject) json;
            List<String> posted = new ArrayList<>();
            for (String entry : object.optString("posted").split(",", -1)) {
                if (!entry.isEmpty()) {
                    posted.add(entry);
                }
            }
            posted.add(id);
            try {
                object.put("posted", String.join(",", posted));
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            return null;
        });
    }

    /**
     * Removes the binding only when its id and generation both match. A call carrying an older
     * generation leaves a newer binding in place.
     */
    public synchronized void removeWidgetBinding(
            long generation,
            String owner,
            String sessionId,
            String bindingId
    ) throws JSONException {
        JSONObject binding = getWidgetBinding(owner, sessionId);
        if (binding == null) {
            return;
        }
        if (Objects.equals(binding.optString("binding_id"), bindingId)
                && binding.optLong("generation") == generation) {
            JSONObject updated = new JSONObject(state.toString());
            updated.remove("widget_binding");
            store.encryptAndStore(updated.toString());
            state = updated;
        }
    }

    /**
     * The owner must be non-blank and at most 200 characters, and the session must parse as a
     * UUID. Re-claiming the same pair writes nothing. A new pair starts a new generation and
     * resets the widget and notification keys.
     */
    public synchronized void claimSession(String owner, String session) {
        if (isBlank(owner) || owner.length() > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        UUID.fromString(session);
        if (Objects.equals(state.optString("owner"), owner)
                && Objects.equals(state.optString("session_id"), session)) {
            return;
        }
        mutate(json -> {
            JSONObject object = (JSONObject) json;
            advanceGeneration(object);
            clearWidgetSync(object);
            try {
                object.put("owner", owner);
                object.put("session_id", session);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            return null;
        });
    }

    // Applies the mutation to a copy, persists it and only then swaps it in.
    public void mutate(kotlin.jvm.functions.Function1 mutation) {
        try {
            // Round-tripping through `toString` gives the callback an independent copy. If the
            // callback or the store throws, `state` keeps the previous object.
            JSONObject updated = new JSONObject(state.toString());
            mutation.invoke(updated);
            store.encryptAndStore(updated.toString());
            state = updated;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns false for a stale owner or session and rejects active-without-support. Example:
     * notifications are disabled and sync turns on, so `activeChanged` is true and `advance` is
     * true. That advances the generation and notifies the listener.
     */
    public synchronized boolean updateWidgetSettings(
            String owner,
            String session,
            boolean active,
            boolean supported,
            boolean notificationsEnabled,
            boolean notificationPermission,
            Function0 listener
    ) {
        if (!Objects.equals(getOwner(), owner) || !Objects.equals(getSessionId(), session)) {
            return false;
        }
        if (active && !supported) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        boolean activeChanged = isWidgetSyncActive() != active;
        boolean preferencesChanged = state.optBoolean(NOTIFICATIONS_ENABLED, true) != notificationsEnabled
                || state.optBoolean(NOTIFICATION_PERMISSION, true) != notificationPermission;
        // Nothing differs, so the call reports success without a write or a generation change.
        if (!activeChanged && !preferencesChanged && isWidgetSyncSupported() == supported) {
            return true;
        }
        // A generation advance follows any preference change, or a sync toggle while notifications
        // are off.
        boolean advance = preferencesChanged || activeChanged && !areNotificationsEnabled();
        mutate(json -> {
            JSONObject object = (JSONObject) json;
            try {
                object.put(NOTIFICATIONS_ENABLED, notificationsEnabled);
                object.put(NOTIFICATION_PERMISSION, notificationPermission);
                if (advance) {
                    advanceGeneration(object);
                }
                if (!supported) {
                    object.remove("widget_sync");
                    object.remove("widget_sync_supported");
                } else {
                    object.put("widget_sync_supported", true);
                    object.put("widget_sync", active);
                    // Turning sync off bumps the token revision and drops the token.
                    // `buildPayload` then returns null until `setToken` supplies one again.
                    if (activeChanged && !active) {
                        bumpTokenRevision(object);
                        object.remove("token");
                    }
                }
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            return null;
        });
        if (advance) {
            listener.invoke();
        }
        return true;
    }

    /**
     * A lease exists only with an owner and a non-empty `binding_id`. It snapshots generation,
     * owner, binding and delivery secret, so any later advance makes it unequal.
     */
    public synchronized PushLease getLease() {
        try {
            String owner = getOwner();
            if (owner == null) {
                return null;
            }
            String binding = state.optString("binding_id");
            if (binding.isEmpty()) {
                return null;
            }
            return new PushLease(getGeneration(), owner, binding, state.getString("delivery_secret"));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Checks run in order: lease, notifications, then whether the id is already posted. Only after
     * these does it ask `shouldDeliver`, which runs under this lock. The id is recorded only when
     * that answer is true, so a false answer leaves it retryable.
     */
    public synchronized boolean tryPost(PushLease lease, String id, kotlin.jvm.functions.Function0 shouldDeliver) {
        if (!isLeaseCurrent(lease) || !areNotificationsEnabled()) {
            return false;
        }
        List<String> posted = new ArrayList<>();
        for (String entry : state.optString("posted").split(",", -1)) {
            if (!isBlank(entry)) {
                posted.add(entry);
            }
        }
        if (posted.contains(id)) {
            return false;
        }
        if (!(Boolean) shouldDeliver.invoke()) {
            return false;
        }
        mutate(json -> {
            List<String> updated = new ArrayList<>(posted);
            updated.add(id);
            try {
                ((JSONObject) json).put("posted", String.join(",", updated));
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            return null;
        });
        return true;
    }

    public synchronized long getGeneration() throws JSONException {
        return state.getLong("generation");
    }

    public synchronized boolean isLeaseCurrent(PushLease lease) {
        // Rebuilds the lease from current state and compares it by equality, so a null argument
        // matches only when there is no lease.
        return Objects.equals(getLease(), lease);
    }

    /**
     * Both flags default to true when absent, so a freshly claimed owner counts as enabled.
     */
    public synchronized boolean areNotificationsEnabled() {
        return getOwner() != null
                && state.optBoolean(NOTIFICATIONS_ENABLED, true)
                && state.optBoolean(NOTIFICATION_PERMISSION, true);
    }

    /**
     * A token reported by the provider that is not the current one returns false without touching
     * state.
     */
    public synchronized boolean updateTokenIfProvider(
            long generation,
            String provider,
            String owner,
            String token
    ) throws JSONException {
        if (!getProvider().equals(provider)) {
            return false;
        }
        return setToken(owner, generation, token);
    }

    /**
     * Owner or generation mismatches return false. An invalid token throws, for example one 15
     * characters long or one containing a space. An identical token returns true without a write.
     * A new token bumps `token_revision`.
     */
    public synchronized boolean setToken(String owner, long generation, String token) throws JSONException {
        if (!Objects.equals(getOwner(), owner) || getGeneration() != generation) {
            return false;
        }
        // Only 16 to 4096 printable ASCII characters are accepted.
        boolean valid = token.length() >= 16 && token.length() <= 4096;
        for (int i = 0; valid && i < token.length(); i++) {
            char c = token.charAt(i);
            // Rejects space, control characters, DEL and anything beyond 7-bit ASCII.
            if (c <= ' ' || c >= '\u007f') {
                valid = false;
            }
        }
        if (!valid) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (Objects.equals(state.optString("token"), token)) {
            return true;
        }
        JSONObject updated = new JSONObject(state.toString());
        bumpTokenRevision(updated);
        updated.put("token", token);
        store.encryptAndStore(updated.toString());
        state = updated;
        return true;
    }

    public synchronized String getOwner() {
        String owner = state.optString("owner");
        return isBlank(owner) ? null : owner;
    }

    public synchronized String getPending(String owner) {
        String request = state.optString("pending");
        // The pending request is reported only to the current owner, and blank reads as none.
        return Objects.equals(getOwner(), owner) && !isBlank(request) ? request : null;
    }

    public synchronized String getPendingForSession(String owner, String session) {
        return Objects.equals(state.optString("session_id"), session) ? getPending(owner) : null;
    }

    /**
     * A stale lease yields an empty immutable list. Otherwise it returns a fresh list, so callers
     * may modify it.
     */
    public synchronized List<String> getReceipts(PushLease lease) {
        if (!isLeaseCurrent(lease)) {
            return Collections.emptyList();
        }
        List<String> receipts = new ArrayList<>();
        for (String entry : state.optString("receipts").split(",", -1)) {
            if (!isBlank(entry)) {
                receipts.add(entry);
            }
        }
        return new ArrayList<>(receipts.subList(0, Math.min(MAX_RECEIPT_BATCH_SIZE, receipts.size())));
    }

    /**
     * Returns null when no binding exists for this owner and session. The map reports the
     * binding's own generation, which can differ from the current one.
     */
    public synchronized Map<String, Object> getBindingInfo(String owner, String sessionId) throws JSONException {
        JSONObject binding = getWidgetBinding(owner, sessionId);
        if (binding == null) {
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("installation_id", state.getString("installation_id"));
        info.put("binding_id", binding.getString("binding_id"));
        info.put("generation", binding.getLong("generation"));
        return info;
    }

    public synchronized String getProvider() {
        return state.optString("provider", "fcm");
    }

    /**
     * A null session clears unconditionally; a non-null one clears only when it matches.
     * Ownership, session and widget keys are removed, and the generation advances. The callback
     * runs after the new state is stored.
     */
    public synchronized void clearSession(String session, Function0 onOwnershipChanged) throws JSONException {
        if (session != null && !Objects.equals(state.optString("session_id"), session)) {
            return;
        }
        JSONObject updated = new JSONObject(state.toString());
        advanceGeneration(updated);
        clearWidgetSync(updated);
        updated.remove("owner");
        updated.remove("session_id");
        store.encryptAndStore(updated.toString());
        state = updated;
        onOwnershipChanged.invoke();
    }

    /**
     * Requires a current lease, notifications on, and a matching binding and generation. The
     * request must parse as a UUID, otherwise `UUID.fromString` throws before any write.
     */
    public synchronized boolean setPending(String binding, long generation, String request) {
        try {
            PushLease lease = getLease();
            if (lease == null) {
                return false;
            }
            if (!areNotificationsEnabled() || !lease.bindingId.equals(binding) || lease.generation != generation) {
                return false;
            }
            UUID.fromString(request);
            JSONObject updated = new JSONObject(state.toString());
            updated.put("pending", request);
            store.encryptAndStore(updated.toString());
            state = updated;
            return true;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * An empty string counts as blank. Checking both predicates also treats characters such as the
     * no-break space as blank.
     */
    private static boolean isBlank(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }

    /** Drops the delivery routes of a session state (CaptureTask kind 5). */
    public static void removeRoutes(JSONObject state) {
        state.remove("routes");
    }

    /** Records the state's current provider and token as its delivery route. */
    public static void appendRoute(JSONObject state) {
        try {
            JSONArray routes = state.optJSONArray("routes");
            state.put("routes", (routes != null ? routes : new JSONArray())
                    .put(new JSONObject().put("provider", state.opt("provider")).put("token", state.opt("token"))));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /** The session count and the last session id kept beside the session sets (CaptureTask kind 6). */
    public static final Preferences.Key COUNT_KEY = new Preferences.Key("session_count");
    public static final Preferences.Key LAST_SESSION_KEY = new Preferences.Key("last_session_id");

    /** The key of the session set that holds this session id, or null. */
    public static Preferences.Key findKey(MutablePreferences prefs, String sessionId) {
        for (Object item : prefs.asMap().entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(sessionId)) {
                return (Preferences.Key) entry.getKey();
            }
        }
        return null;
    }

    /** Takes the session id out of the set that holds it. */
    public static void removeSession(MutablePreferences prefs, String sessionId) {
        Preferences.Key key = findKey(prefs, sessionId);
        if (key != null) {
            Set remaining = new HashSet((Set) prefs.get(key));
            remaining.remove(sessionId);
            prefs.set(key, remaining);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
