/*
 * The SharedPreferences-backed owner and session state of payment capture: the active owner and
 * its generations, the per-owner enabled flag and set of readable source packages, the discovery
 * window, the pending-open capture ids queued by notification taps, and the notification-work
 * ledger (capture ids whose notification still has to be removed, plus the cleanup flag). It also
 * holds the one read authorization granted to a notification read in memory. Every read-modify-
 * write runs under lock, which callers also take around their own compound reads.
 */
package app.paymentcapture;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CaptureController {
    /** How long a read authorization stays valid after it is granted. */
    public static final long READ_AUTHORIZATION_MS = 60000L;
    private static final Pattern PACKAGE_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");

    public final Object lock = new Object();
    public final SharedPreferences preferences;
    private PaymentCaptureReadAuthorization authorization;
    private long authorizationExpiresAtMs;

    public CaptureController(Context context) {
        this.preferences = context.getSharedPreferences("draradex_payment_capture", Context.MODE_PRIVATE);
    }

    public static String ownerDigest(String ownerUserId) {
        return SensitiveTextRedactor.hashToken("owner:" + ownerUserId);
    }

    public static String enabledKey(String ownerUserId) {
        return "capture_enabled:" + ownerDigest(ownerUserId);
    }

    /** Key of the owner's string set of source packages whose notifications may be read. */
    public static String sourceAccessKey(String ownerUserId) {
        return "capture_source_access:" + ownerDigest(ownerUserId);
    }

    public static String ownerDeletedKey(String ownerUserId) {
        return "owner_deleted:" + ownerDigest(ownerUserId);
    }

    /** Cheap test made before the lock is taken: only a well-formed application id can be a source. */
    public static boolean isMonitored(String packageName) {
        return packageName != null && packageName.length() <= 255 && PACKAGE_NAME.matcher(packageName).matches();
    }

    /** Asks for a full notification cleanup under a new work generation, so older claims are refused. */
    public static void requestCleanup(CaptureController controller, long generation) {
        synchronized (controller.lock) {
            if (!controller.preferences.edit().putBoolean("notification_cleanup_required", true).putLong("notification_work_generation", generation).commit()) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }

    public String currentOwnerUserId() {
        return preferences.getString("active_user_id", null);
    }

    public String getOwnerDigest() {
        String owner = currentOwnerUserId();
        return owner != null ? ownerDigest(owner) : null;
    }

    /** The read generation; any change of owner, enabled flag or discovery advances it. */
    public long generation() {
        return preferences.getLong("read_generation", 0L);
    }

    /** The value the read generation takes at its next advance; it wraps to 1 instead of overflowing. */
    public long nextReadGeneration() {
        long current = generation();
        return current == Long.MAX_VALUE ? 1L : current + 1L;
    }

    /** Ends the discovery window and advances the read generation, so earlier read sessions are refused. */
    public void advanceGeneration() {
        synchronized (lock) {
            if (!preferences.edit().remove("discovery_owner_digest").remove("discovery_expires_at_ms").putLong("read_generation", nextReadGeneration()).commit()) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }

    public PaymentCaptureOwnerSession currentSession() {
        synchronized (lock) {
            String owner = currentOwnerUserId();
            return owner != null ? new PaymentCaptureOwnerSession(owner, preferences.getLong("owner_session_generation", 0L)) : null;
        }
    }

    /** Runs block with the session's owner when the session is still the current one, else returns null. */
    public CaptureResult resolveCapture(PaymentCaptureOwnerSession session, Function1 block) {
        synchronized (lock) {
            if (!session.equals(currentSession())) {
                return null;
            }
        }
        return new CaptureResult(block.invoke(session.ownerUserId));
    }

    public boolean isEnabled() {
        String owner = currentOwnerUserId();
        return owner != null && preferences.getBoolean(enabledKey(owner), false);
    }

    public void clearDiscovery() {
        synchronized (lock) {
            if (!preferences.edit().remove("discovery_owner_digest").remove("discovery_expires_at_ms").commit()) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }

    /** The stored discovery's owner digest when it belongs to the current owner, else null. */
    public String activeDiscoveryId() {
        String digest = preferences.getString("discovery_owner_digest", null);
        return digest != null && digest.equals(getOwnerDigest()) ? digest : null;
    }

    public boolean isDiscoveryActive(long nowMs, String discoveryId) {
        return discoveryId.equals(getOwnerDigest()) && preferences.getLong("discovery_expires_at_ms", 0L) > nowMs;
    }

    /** True when no discovery window of the current owner is open, so leftover discovery data may go. */
    public boolean shouldClearOwnerData(long nowMs) {
        synchronized (lock) {
            String discoveryId = activeDiscoveryId();
            return discoveryId == null || !isDiscoveryActive(nowMs, discoveryId);
        }
    }

    public boolean shouldClearOwnerData(PaymentCaptureReadSession session, long nowMs) {
        synchronized (lock) {
            return session.ownerUserId.equals(currentOwnerUserId()) && shouldClearOwnerData(nowMs);
        }
    }

    public void setSourceAccess(String ownerUserId, String packageName, boolean readable) {
        synchronized (lock) {
            Set<String> packages = new HashSet<>(preferences.getStringSet(sourceAccessKey(ownerUserId), new HashSet<>()));
            if (readable ? packages.add(packageName) : packages.remove(packageName)) {
                if (!preferences.edit().putStringSet(sourceAccessKey(ownerUserId), packages).commit()) {
                    throw new IllegalStateException("Check failed.");
                }
            }
        }
    }

    /** Grants a read of one package's notification to a read session that is still current. */
    public PaymentCaptureReadAuthorization authorizeRead(PaymentCaptureReadSession session, String packageName, long nowMs) {
        synchronized (lock) {
            if (!session.ownerUserId.equals(currentOwnerUserId()) || session.generation != generation()) {
                return null;
            }
            return grantRead(session.ownerUserId, packageName, nowMs);
        }
    }

    /** Grants a read to the current owner, for payloads kept from a discovery window. */
    public PaymentCaptureReadAuthorization authorizeRead(long nowMs, String packageName) {
        synchronized (lock) {
            String owner = currentOwnerUserId();
            return owner != null ? grantRead(owner, packageName, nowMs) : null;
        }
    }

    private PaymentCaptureReadAuthorization grantRead(String ownerUserId, String packageName, long nowMs) {
        if (!isEnabled()) {
            return null;
        }
        String discoveryId = activeDiscoveryId();
        boolean discoveryActive = discoveryId != null && isDiscoveryActive(nowMs, discoveryId);
        if (!discoveryActive && !preferences.getStringSet(sourceAccessKey(ownerUserId), new HashSet<>()).contains(packageName)) {
            return null;
        }
        authorization = new PaymentCaptureReadAuthorization(generation(), ownerUserId, packageName, discoveryActive);
        authorizationExpiresAtMs = nowMs + READ_AUTHORIZATION_MS;
        return authorization;
    }

    public boolean isAuthorized(PaymentCaptureReadAuthorization readAuthorization, long nowMs) {
        synchronized (lock) {
            return readAuthorization.equals(authorization) && nowMs < authorizationExpiresAtMs && readAuthorization.ownerUserId.equals(currentOwnerUserId()) && readAuthorization.generation == generation();
        }
    }

    /** Runs block under the lock while the authorization holds, and returns null otherwise. */
    public Object runAuthorized(PaymentCaptureReadAuthorization readAuthorization, long nowMs, Function0 block) {
        synchronized (lock) {
            return isAuthorized(readAuthorization, nowMs) ? block.invoke() : null;
        }
    }

    /** Ends the read; its result is handed on only when the authorization still held at the end. */
    public void completeRead(PaymentCaptureReadAuthorization readAuthorization, long nowMs, Function0 onCompleted) {
        boolean current;
        synchronized (lock) {
            current = isAuthorized(readAuthorization, nowMs);
            if (readAuthorization.equals(authorization)) {
                clearReadAuthorization();
            }
        }
        if (current) {
            onCompleted.invoke();
        }
    }

    public void clearReadAuthorization() {
        synchronized (lock) {
            authorization = null;
            authorizationExpiresAtMs = 0L;
        }
    }

    /** Capture ids queued by taps on capture notifications, oldest first. */
    public List<String> getQueuedIds() {
        return readIds("pending_open_capture_ids");
    }

    public void setQueuedIds(List ids) {
        writeIds("pending_open_capture_ids", ids);
    }

    /** Capture ids whose notification still has to be removed. */
    public List<String> pendingIds() {
        return readIds("notification_pending_capture_ids");
    }

    public void addPendingIds(Collection ids) {
        synchronized (lock) {
            LinkedHashSet<String> pending = new LinkedHashSet<>(pendingIds());
            if (pending.addAll(ids)) {
                writeIds("notification_pending_capture_ids", new ArrayList<>(pending));
            }
        }
    }

    public void releaseCaptures(Collection ids) {
        synchronized (lock) {
            List<String> pending = pendingIds();
            if (pending.removeAll(ids)) {
                writeIds("notification_pending_capture_ids", pending);
            }
        }
    }

    /** Takes the capture off the ledger unless the work generation moved on since the ticket was made. */
    public boolean tryClaimCapture(NotificationCancellationTicket ticket) {
        synchronized (lock) {
            if (preferences.getLong("notification_work_generation", 0L) != ticket.generation) {
                return false;
            }
            releaseCaptures(Arrays.asList(ticket.captureId));
            return true;
        }
    }

    public boolean tryClaimCleanup(NotificationCleanupTicket ticket) {
        synchronized (lock) {
            if (preferences.getLong("notification_work_generation", 0L) != ticket.generation) {
                return false;
            }
            if (!preferences.edit().remove("notification_cleanup_required").commit()) {
                throw new IllegalStateException("Check failed.");
            }
            return true;
        }
    }

    public boolean isNotificationRetryPending() {
        synchronized (lock) {
            return preferences.getBoolean("notification_cleanup_required", false) || !pendingIds().isEmpty();
        }
    }

    public void recordRun(long nowMs) {
        synchronized (lock) {
            if (!preferences.edit().putLong("maintenance_last_run_at_ms", nowMs).commit()) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }

    private List<String> readIds(String key) {
        String joined = preferences.getString(key, "");
        return joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    private void writeIds(String key, List ids) {
        synchronized (lock) {
            if (!preferences.edit().putString(key, TextUtils.join(",", ids)).commit()) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }
}
