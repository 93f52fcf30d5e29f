/*
 * Switches payment capture on or off for one owner (kind 0) or records a reminder ledger entry
 * into a planner's JSON object (kind 1). The constructor fixes the kind and what holder carries:
 * the channel for kind 0, a ReminderSlot for kind 1. i must be called with the argument type
 * that kind expects, an owner string for kind 0 and a JSONObject for kind 1, or its casts fail.
 */
package app.paymentcapture;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import app.capture.JsonActionFunction;
import app.push.ReminderSlot;
import planner.offline.OfflinePlanner;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureEnabledCallback implements Function1 {
    public final int kind;
    public final Object holder;
    public final boolean enabled;
    public final String owner;

    /**
     * Kind 1 constructor: the planner argument is not stored; only the key, the done flag and the
     * slot are kept.
     */
    public CaptureEnabledCallback(OfflinePlanner offlinePlanner, String key, boolean done, ReminderSlot reminderSlot) {
        this.kind = 1;
        this.owner = key;
        this.enabled = done;
        this.holder = reminderSlot;
    }

    public CaptureEnabledCallback(String owner, PaymentCaptureChannel ownerStore, boolean enabled) {
        this.kind = 0;
        this.owner = owner;
        this.holder = ownerStore;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String expectedOwner = this.owner;
                PaymentCaptureChannel ownerStore = (PaymentCaptureChannel) this.holder;
                boolean enable = this.enabled;
                String requestOwner = (String) obj;
                Intrinsics.checkNotNullParameter(requestOwner, "owner");
                // The owner given at call time must equal the one captured at construction, so a
                // callback built for one user cannot act on another.
                if (!expectedOwner.equals(requestOwner)) {
                    throw new OwnerMismatchException();
                }
                CaptureController controller = (CaptureController) ownerStore.authStore;
                // The current owner is read and the flag is written under the prefs lock, so an
                // owner change cannot fall between the two.
                synchronized (controller.lock) {
                    String currentOwner = controller.currentOwnerUserId();
                    if (currentOwner == null) {
                        throw new OwnerMismatchException();
                    }
                    // Writes only when the stored flag differs, so sending the same value again
                    // leaves prefs, including read_generation, untouched.
                    if (controller.preferences.getBoolean(CaptureController.enabledKey(currentOwner), false) != enable) {
                        SharedPreferences.Editor editor = controller.preferences.edit().putBoolean(CaptureController.enabledKey(currentOwner), enable).putLong("read_generation", controller.nextReadGeneration());
                        // Turning capture off also removes the stored discovery digest and expiry,
                        // in the same commit as the flag.
                        if (!enable) {
                            editor.remove("discovery_owner_digest").remove("discovery_expires_at_ms");
                        }
                        // A failed commit throws, so the follow-up work below never runs on a
                        // change that was not saved.
                        if (!editor.commit()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                }
                // Runs after the lock is released. Enabling asks for a listener rebind. Disabling
                // clears discovery, deletes the owner's capture data, tells any registered
                // listener that captures changed, and schedules maintenance with 4.
                if (enable) {
                    CaptureListenerManager.INSTANCE.rebindIfNeeded((Context) ownerStore.appContext);
                } else {
                    ((CaptureController) ownerStore.authStore).clearDiscovery();
                    ((PaymentCaptureDatabase) ownerStore.captureStore).clearOwnerData(requestOwner);
                    JsonActionFunction jsonActionListener;
                    synchronized (CaptureListenerHolder.lock) {
                        jsonActionListener = CaptureListenerHolder.listener;
                    }
                    if (jsonActionListener != null) {
                        jsonActionListener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                    }
                    Context context = (Context) ownerStore.appContext;
                    Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                    PaymentCaptureMaintenance.scheduleMaintenance(context, (PaymentCaptureDatabase) ownerStore.captureStore, 4);
                }
                return null;
            default:
                String key = this.owner;
                boolean done = this.enabled;
                ReminderSlot reminderSlot = (ReminderSlot) this.holder;
                JSONObject json = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(json, "it");
                // A done entry stores the slot unchanged, while a shown entry stores the copy
                // built by ReminderSlot.copy with these arguments; both use the current wall-clock
                // time.
                OfflinePlanner.putLedgerEntry(json, key, done ? "done" : "shown", System.currentTimeMillis(), done ? reminderSlot : ReminderSlot.copy(reminderSlot, null, null, false, 95));
                return Unit.INSTANCE;
        }
    }
}
