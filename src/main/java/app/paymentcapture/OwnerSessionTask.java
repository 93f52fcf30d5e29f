/*
 * Performs owner-session changes in the shared preferences and capture store, with the action
 * chosen by taskKind. Kind 0 makes the given owner active and removes the previous owner's jobs
 * and data. Kind 1 advances the generation and clears the owner's deletion mark. Any other kind
 * syncs saved captures and cleans up the given previous owner, always finishing with
 * runMaintenance. Preference edits happen under the CaptureController lock and are committed
 * synchronously.
 */
package app.paymentcapture;

import app.payments.support.PaymentCaptureQueries;
import app.payments.support.CaptureIds;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OwnerSessionTask implements Function0 {
    public final int taskKind;
    public final PaymentCaptureChannel scope;
    public final String ownerUserId;

    public OwnerSessionTask(PaymentCaptureChannel scope, String ownerUserId, int taskKind) {
        this.taskKind = taskKind;
        this.scope = scope;
        this.ownerUserId = ownerUserId;
    }

    @Override
    public final Object invoke() {
        switch (this.taskKind) {
            case 0:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String ownerUserId = this.ownerUserId;
                // The previous owner is read before the switch so that its jobs and data can be
                // cleaned up afterwards.
                String previous = ((CaptureController) ownerStore.authStore).currentOwnerUserId();
                CaptureController controller = (CaptureController) ownerStore.authStore;
                controller.getClass();
                // The owner id must be non-blank and at most 200 characters.
                if (StringsKt.isBlank(ownerUserId) || ownerUserId.length() > 200) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                synchronized (controller.lock) {
                    String currentOwnerUserId = controller.currentOwnerUserId();
                    // Preferences are written only when the active owner actually changes.
                    // Re-selecting the current owner writes nothing but still runs the sync and
                    // the persistPendingEvent call below.
                    if (!Intrinsics.areEqual(currentOwnerUserId, ownerUserId)) {
                        SharedPreferences.Editor editor = controller.preferences.edit().putString("active_user_id", ownerUserId).putLong("read_generation", controller.nextReadGeneration());
                        long currentGeneration = controller.preferences.getLong("owner_session_generation", 0L);
                        // The session generation increases by one and wraps from Long.MAX_VALUE
                        // back to 1 instead of overflowing. For example, 5 becomes 6.
                        SharedPreferences.Editor generationEditor = editor.putLong("owner_session_generation", currentGeneration == Long.MAX_VALUE ? 1L : currentGeneration + 1L);
                        // Only a switch away from a different existing owner drops the discovery
                        // entries, flags notification cleanup, and bumps the notification
                        // generation with the same wrap rule.
                        if (currentOwnerUserId != null && !currentOwnerUserId.equals(ownerUserId)) {
                            SharedPreferences.Editor notificationEditor = generationEditor.remove("discovery_owner_digest").remove("discovery_expires_at_ms").putBoolean("notification_cleanup_required", true);
                            long notificationGeneration = controller.preferences.getLong("notification_work_generation", 0L);
                            notificationEditor.putLong("notification_work_generation", notificationGeneration != Long.MAX_VALUE ? notificationGeneration + 1L : 1L);
                        }
                        // commit writes synchronously and returns false on failure, which is
                        // turned into an exception while the lock is still held.
                        if (!generationEditor.commit()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                }
                PaymentCaptureDatabase database = (PaymentCaptureDatabase) ownerStore.captureStore;
                PaymentCaptureRegistry components = PaymentCaptureRegistry.INSTANCE;
                Context applicationContext = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                PaymentCaptureQueries.syncSavedCaptureIds(database, components.createJobRunner(applicationContext));
                // The previous owner's jobs are cancelled for each of its stored capture ids before
                // its data is cleared.
                if (previous != null && !previous.equals(ownerUserId)) {
                    Context cleanupContext = (Context) ownerStore.appContext;
                    Intrinsics.checkNotNullExpressionValue(cleanupContext, "applicationContext");
                    CaptureJobRunner jobRunner = components.createJobRunner(cleanupContext);
                    CaptureIds.forEachCaptureId((PaymentCaptureDatabase) ownerStore.captureStore, previous,
                            new CaptureCallbackAdapter(1, jobRunner, CaptureJobRunner.class, "cancel", "cancel(Ljava/lang/String;)Z", 0, 0, 0));
                    ((PaymentCaptureDatabase) ownerStore.captureStore).clearOwnerData(previous);
                }
                // Runs last, after the switch and the cleanup.
                ownerStore.handleCaptureEvent(ownerUserId);
                return null;
            }
            case 1:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String ownerUserId = this.ownerUserId;
                ((CaptureController) ownerStore.authStore).advanceGeneration();
                // The generation has already been advanced before the deletion mark is examined.
                CaptureController controller = (CaptureController) ownerStore.authStore;
                controller.getClass();
                Intrinsics.checkNotNullParameter(ownerUserId, "ownerUserId");
                if (StringsKt.isBlank(ownerUserId) || ownerUserId.length() > 200) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                synchronized (controller.lock) {
                    String ownerDeletedKey = CaptureController.ownerDeletedKey(ownerUserId);
                    // The edit happens only when a deletion mark exists. read_generation is
                    // refreshed only when this owner is the active one.
                    if (controller.preferences.contains(ownerDeletedKey)) {
                        SharedPreferences.Editor editor = controller.preferences.edit().remove(ownerDeletedKey);
                        if (Intrinsics.areEqual(controller.currentOwnerUserId(), ownerUserId)) {
                            editor.putLong("read_generation", controller.nextReadGeneration());
                        }
                        if (!editor.commit()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default:
            {
                PaymentCaptureChannel ownerStore = this.scope;
                String previous = this.ownerUserId;
                // Runtime failures in the sync or cleanup do not propagate, and reconcileListener
                // runs in every case.
                try {
                    PaymentCaptureDatabase database = (PaymentCaptureDatabase) ownerStore.captureStore;
                    Context applicationContext = (Context) ownerStore.appContext;
                    PaymentCaptureRegistry components = PaymentCaptureRegistry.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    PaymentCaptureQueries.syncSavedCaptureIds(database, components.createJobRunner(applicationContext));
                    // A null previous owner means only the saved-capture sync runs. No jobs are
                    // cancelled and no data is cleared.
                    if (previous != null) {
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                        CaptureJobRunner jobRunner = components.createJobRunner(applicationContext);
                        CaptureIds.forEachCaptureId(database, previous,
                                new CaptureCallbackAdapter(1, jobRunner, CaptureJobRunner.class, "cancel", "cancel(Ljava/lang/String;)Z", 0, 0, 1));
                        database.clearOwnerData(previous);
                    }
                } catch (RuntimeException ignored) {
                    // runtime failures during this cleanup are ignored; the listener is reconciled either way
                } finally {
                    ownerStore.runMaintenance();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
