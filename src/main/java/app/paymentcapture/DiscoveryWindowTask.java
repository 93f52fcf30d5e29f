/*
 * Two behaviours, selected by kind. Kind 0 opens a discovery window for one owner: it requires
 * capture to be enabled, wipes the owner's capture data, stores the owner digest and an expiry
 * time in prefs, and schedules maintenance. Kind 1 prunes a planner's JSON: it keeps only reminder
 * slots due after the cutoff or listed in the id set, writes them back as items, then prunes the
 * ledger by the same cutoff.
 */
package app.paymentcapture;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.push.ReminderSlot;
import planner.offline.OfflinePlanner;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class DiscoveryWindowTask implements Function1 {
    public final int kind;
    public final Object target;
    public final long cutoffSeconds;
    public final Object holder;

    public DiscoveryWindowTask(OfflinePlanner offlinePlanner, long cutoff, Set ids) {
        this.kind = 1;
        this.target = offlinePlanner;
        this.cutoffSeconds = cutoff;
        this.holder = ids;
    }

    /**
     * Kind 0 constructor: seconds is the requested window length, kept in cutoffSeconds.
     */
    public DiscoveryWindowTask(String owner, PaymentCaptureChannel ownerStore, long seconds) {
        this.kind = 0;
        this.target = owner;
        this.holder = ownerStore;
        this.cutoffSeconds = seconds;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String expectedOwner = (String) this.target;
                PaymentCaptureChannel ownerStore = (PaymentCaptureChannel) this.holder;
                long seconds = this.cutoffSeconds;
                String requestOwner = (String) obj;
                Intrinsics.checkNotNullParameter(requestOwner, "owner");
                if (!expectedOwner.equals(requestOwner)) {
                    throw new OwnerMismatchException();
                }
                // Opening a window while capture is disabled throws before anything is cleared.
                // Otherwise the owner's capture data is wiped first, so discovery starts from an
                // empty store.
                if (!((CaptureController) ownerStore.authStore).isEnabled()) {
                    throw new IllegalStateException();
                }
                ((PaymentCaptureDatabase) ownerStore.captureStore).clearOwnerData(requestOwner);
                CaptureController controller = (CaptureController) ownerStore.authStore;
                long currentTimeMillis = System.currentTimeMillis();
                // The length is converted to milliseconds and passed with 1000 and 15 * 60 * 1000
                // to the call below; that call's result is added to the current time to give the
                // expiry.
                long durationMs = seconds * 1000;
                synchronized (controller.lock) {
                    String currentOwner = controller.currentOwnerUserId();
                    if (currentOwner == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    // Digest, expiry and read_generation go in one commit under the prefs lock. A
                    // failed commit throws before maintenance is scheduled.
                    if (!controller.preferences.edit().putString("discovery_owner_digest", CaptureController.ownerDigest(currentOwner)).putLong("discovery_expires_at_ms", currentTimeMillis + RangesKt.coerceIn(durationMs, 1000L, 15 * 60 * 1000)).putLong("read_generation", controller.nextReadGeneration()).commit()) {
                        throw new IllegalStateException("Check failed.");
                    }
                }
                Context context = (Context) ownerStore.appContext;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                PaymentCaptureMaintenance.scheduleMaintenance(context, (PaymentCaptureDatabase) ownerStore.captureStore, 4);
                return null;
            default:
                OfflinePlanner offlinePlanner = (OfflinePlanner) this.target;
                long cutoff = this.cutoffSeconds;
                Set keepIds = (Set) this.holder;
                JSONObject json = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(json, "next");
                try {
                    Iterable iterable = (Iterable) offlinePlanner.getItems();
                    ArrayList<ReminderSlot> kept = new ArrayList<>();
                    for (Object item : iterable) {
                        ReminderSlot reminderSlot = (ReminderSlot) item;
                        // A slot is kept if it is due strictly after the cutoff or its id is in
                        // keepIds. A slot due exactly at the cutoff and not listed is dropped.
                        if (reminderSlot.dueAt > cutoff || keepIds.contains(reminderSlot.id)) {
                            kept.add(reminderSlot);
                        }
                    }
                    ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(kept, 10));
                    for (ReminderSlot keptSlot : kept) {
                        items.add(keptSlot.toJson());
                    }
                    // The items array is replaced whole, with the kept slots in their original
                    // order.
                    json.put("items", new JSONArray((Collection) items));
                    OfflinePlanner.pruneLedger(json, cutoff);
                } catch (JSONException e) {
                    throw rethrow(e);
                }
                return Unit.INSTANCE;
        }
    }

    // Rethrows a checked exception unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
