/*
 * Claims pending capture work and pending notification cleanup against a CaptureController. Each
 * claim reads state under the controller's lock, runs an external check outside the lock, then
 * asks the controller to take the claim. Every refusal, and every failure after that first read,
 * ends in releaseClaim, which requests cleanup and runs the cleanup callback. Failures from that
 * path are attached as suppressed to the exception that caused it, so callers see the original
 * cause.
 */
package app.paymentcapture;

import app.capture.WidgetCoroutineAction;
import app.payments.support.Throwables;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureJobRunner {
    public final CaptureController store;
    public final CaptureCallbackAdapter verifier;
    public final WidgetCoroutineAction cleanupCheck;
    public final Function0 cleanupCallback;
    public final Function0 generationSupplier;

    public CaptureJobRunner(CaptureController store, CaptureCallbackAdapter verifier, WidgetCoroutineAction cleanupCheck, ListenerRebindTask cleanupCallback) {
        // generationSupplier is always WallClock.INSTANCE, and releaseClaim passes its
        // value to requestCleanup.
        this.store = store;
        this.verifier = verifier;
        this.cleanupCheck = cleanupCheck;
        this.cleanupCallback = cleanupCallback;
        this.generationSupplier = WallClock.INSTANCE;
    }

    // Claims a still pending capture; a failed or refused claim is released again.
    public final boolean claimCapture(String captureId) {
        Intrinsics.checkNotNullParameter(captureId, "captureId");
        CaptureController captureStore = this.store;
        NotificationCancellationTicket notificationWorkSnapshot;
        // The id check, pending check and generation read happen together under the lock. The lock
        // is released before the verifier runs, and tryClaimCapture later receives the id with the
        // generation read here.
        synchronized (captureStore.lock) {
            if (!CaptureIntents.CAPTURE_ID_PATTERN.matches(captureId)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!captureStore.pendingIds().contains(captureId)) {
                // An id that is not pending needs no claim, so the method returns true without
                // calling the verifier.
                notificationWorkSnapshot = null;
            } else {
                notificationWorkSnapshot = new NotificationCancellationTicket(captureId, captureStore.preferences.getLong("notification_work_generation", 0L));
            }
        }
        if (notificationWorkSnapshot != null) {
            boolean verified;
            try {
                verified = (Boolean) this.verifier.invoke(captureId);
            } catch (RuntimeException claimFailure) {
                try {
                    releaseClaim();
                } catch (RuntimeException cleanupFailure) {
                    Throwables.addSuppressedSafely(claimFailure, cleanupFailure);
                }
                throw claimFailure;
            }
            if (!verified) {
                releaseClaim();
                return false;
            }
            try {
                if (!this.store.tryClaimCapture(notificationWorkSnapshot)) {
                    releaseClaim();
                    return false;
                }
            } catch (RuntimeException claimFailure) {
                try {
                    releaseClaim();
                } catch (RuntimeException cleanupFailure) {
                    Throwables.addSuppressedSafely(claimFailure, cleanupFailure);
                }
                throw claimFailure;
            }
        }
        return true;
    }

    public final boolean claimCaptures(Collection captureIds) {
        Intrinsics.checkNotNullParameter(captureIds, "captureIds");
        boolean allClaimed = true;
        RuntimeException firstFailure = null;
        // Every id is tried, even after a refusal or exception. The result is false when any claim
        // returned false or threw. After the loop, the first exception is thrown with later ones
        // suppressed; with ids a, b, c where b is refused and c throws, all three run and c's
        // exception propagates.
        for (String captureId : (List<String>) CollectionsKt.distinct((Iterable) captureIds)) {
            try {
                if (claimCapture(captureId)) {
                    continue;
                }
            } catch (RuntimeException failure) {
                if (firstFailure == null) {
                    firstFailure = failure;
                } else {
                    Throwables.addSuppressedSafely(firstFailure, failure);
                }
            }
            allClaimed = false;
        }
        if (firstFailure != null) {
            throw firstFailure;
        }
        return allClaimed;
    }

    public final boolean claimCleanup() {
        CaptureController captureStore = this.store;
        NotificationCleanupTicket notificationCleanupTicket;
        synchronized (captureStore.lock) {
            // When the notification_cleanup_required flag is not set, there is nothing to claim
            // and the method returns true.
            if (!captureStore.preferences.getBoolean("notification_cleanup_required", false)) {
                notificationCleanupTicket = null;
            } else {
                notificationCleanupTicket = new NotificationCleanupTicket(captureStore.preferences.getLong("notification_work_generation", 0L));
            }
        }
        if (notificationCleanupTicket != null) {
            boolean cleanupAllowed;
            try {
                cleanupAllowed = (Boolean) this.cleanupCheck.invoke();
            } catch (RuntimeException claimFailure) {
                try {
                    releaseClaim();
                } catch (RuntimeException cleanupFailure) {
                    Throwables.addSuppressedSafely(claimFailure, cleanupFailure);
                }
                throw claimFailure;
            }
            if (!cleanupAllowed) {
                releaseClaim();
                return false;
            }
            try {
                if (!this.store.tryClaimCleanup(notificationCleanupTicket)) {
                    releaseClaim();
                    return false;
                }
            } catch (RuntimeException claimFailure) {
                try {
                    releaseClaim();
                } catch (RuntimeException cleanupFailure) {
                    Throwables.addSuppressedSafely(claimFailure, cleanupFailure);
                }
                throw claimFailure;
            }
        }
        return true;
    }

    /** Puts the ids on the controller's ledger of notifications to remove, before their rows change. */
    public final void acquireCaptures(Collection captureIds) {
        this.store.addPendingIds(captureIds);
    }

    public final void releaseCaptures(Collection captureIds) {
        Intrinsics.checkNotNullParameter(captureIds, "captureIds");
        this.store.releaseCaptures(captureIds);
    }

    public final void releaseClaim() {
        RuntimeException failure;
        // Both steps always run. If requestCleanup throws X and the callback throws Y, X is thrown
        // with Y suppressed; if only the callback fails, its exception is thrown.
        try {
            CaptureController.requestCleanup(this.store, ((Number) this.generationSupplier.invoke()).longValue());
            failure = null;
        } catch (RuntimeException e) {
            failure = e;
        }
        try {
            this.cleanupCallback.invoke();
        } catch (RuntimeException callbackFailure) {
            if (failure == null) {
                failure = callbackFailure;
            } else {
                Throwables.addSuppressedSafely(failure, callbackFailure);
            }
        }
        if (failure != null) {
            throw failure;
        }
    }
}
