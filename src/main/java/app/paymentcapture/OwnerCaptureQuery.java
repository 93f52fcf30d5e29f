/*
 * Answers owner-scoped read requests from a Kotlin-style callback by reading SQLite tables and
 * turning each row into a plain key-value map. The `action` code fixed at construction picks the
 * branch: capture sources, card aliases, merchant category rules, the current owner's pending
 * capture, or payment captures. Every branch takes the stores it needs from the shared
 * `PaymentCaptureChannel` and, except the pending-capture branch, treats the argument as an owner id.
 * Results are returned as lists of ordered maps, or one map or null, so callers see simple values.
 */
package app.paymentcapture;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.state.StateHolder;

/**
 * Stateless apart from its two final fields, so one instance per action can be reused; each
 * `invoke` call opens its own cursor and builds fresh result lists.
 */
public final class OwnerCaptureQuery implements Function1 {
    /**
     * Branch selector for `invoke`: 0 lists capture sources, 1 card aliases, 2 merchant rules, 3
     * the pending capture, and any other value payment captures.
     */
    public final int action;
    /**
     * Supplies the database, controller, context and state holder that the branches cast out of
     * its fields; a cast fails with ClassCastException if a field holds another type.
     */
    public final PaymentCaptureChannel bridge;

    public OwnerCaptureQuery(PaymentCaptureChannel bridge, int action) {
        this.action = action;
        this.bridge = bridge;
    }

    /**
     * The argument is cast to String as the owner id in every branch but 3, which ignores it; a
     * non-String argument throws ClassCastException there.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0: {
                PaymentCaptureChannel channel = this.bridge;
                String ownerUserId = (String) obj;
                CaptureController controller = (CaptureController) channel.authStore;
                PaymentCaptureDatabase database = (PaymentCaptureDatabase) channel.captureStore;
                // Owner data is cleared, when the controller decides so for the current clock
                // time, before anything is read, so the listing below reflects the cleared state.
                if (controller.shouldClearOwnerData(System.currentTimeMillis())) {
                    database.clearOwnerData(ownerUserId);
                }
                Context applicationContext = (Context) channel.appContext;
                // Maintenance is scheduled before the query; the call returns nothing used here,
                // so the listing does not wait on its outcome.
                PaymentCaptureMaintenance.scheduleMaintenance(applicationContext, database, 4);
                PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                List<CaptureSource> storedSources = new ArrayList<>();
                // The ORDER BY gives a case-insensitive label order, then package, which survives
                // as the tie order because the later sort is stable.
                try (Cursor cursor = database.getReadableDatabase()
                        .query("capture_sources", PaymentCaptureDatabase.captureSourceColumns, "owner_user_id = ?",
                                new String[]{ownerUserId}, null, null,
                                "source_label COLLATE NOCASE ASC, source_package ASC")) {
                    while (cursor.moveToNext()) {
                        storedSources.add(PaymentCaptureDatabase.readCaptureSource(cursor));
                    }
                }
                // This check runs only after the query has already used the id, so a blank id that
                // passed `requireOwnerUserId` fails here with IllegalArgumentException.
                if (StringsKt.isBlank(ownerUserId)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                CaptureSource storedMirPay = null;
                Iterator<CaptureSource> it = storedSources.iterator();
                while (it.hasNext()) {
                    CaptureSource source = it.next();
                    // Only the first stored row with the fixed package is used; any later
                    // duplicates are dropped, because the filter below removes every row with that
                    // package.
                    if ("ru.nspk.mirpay".equals(source.packageName)) {
                        storedMirPay = source;
                        break;
                    }
                }
                // Mir Pay is always listed exactly once, built from the stored entry when there is one
                CaptureSource mirPay = storedMirPay != null
                        ? CaptureSource.copy$default(storedMirPay, "Mir Pay", true, false, null, null, 0L, 0L, 1003)
                        : new CaptureSource(ownerUserId, "ru.nspk.mirpay", "Mir Pay", false, true, false, null, null, 0L, 0L);
                // Every row with the fixed package is excluded, so the single entry built above is
                // the only one with that package in the result.
                List<CaptureSource> otherSources = new ArrayList<>();
                Iterator<CaptureSource> otherIt = storedSources.iterator();
                while (otherIt.hasNext()) {
                    CaptureSource source = otherIt.next();
                    if (!"ru.nspk.mirpay".equals(source.packageName)) {
                        otherSources.add(source);
                    }
                }
                // For example, stored rows [x, fixed, y] become [x, y] plus the built entry, three
                // sources before sorting.
                List<CaptureSource> sources = CollectionsKt.plus(otherSources, mirPay);
                // Kotlin's `sortedWith` is stable, so sources that the comparator ranks equal keep
                // the SQL order from the query.
                List sorted = CollectionsKt.sortedWith(sources, new CompositeComparator(0, new CaseInsensitiveKeyComparator()));
                // Pre-sized to the source count; the default of 10 applies only when the size is
                // not known.
                ArrayList maps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                Iterator sortedIt = sorted.iterator();
                while (sortedIt.hasNext()) {
                    CaptureSource captureSource = (CaptureSource) sortedIt.next();
                    Pair[] entries = new Pair[8];
                    entries[0] = new Pair("packageName", captureSource.packageName);
                    entries[1] = new Pair("label", captureSource.label);
                    entries[2] = new Pair("enabled", captureSource.enabled);
                    entries[3] = new Pair("suggested", captureSource.suggested);
                    entries[4] = new Pair("defaultAccountKind", captureSource.defaultAccountKind);
                    entries[5] = new Pair("defaultAccountId", captureSource.defaultAccountId);
                    entries[6] = new Pair("discoveredAtMs", captureSource.discoveredAtMs);
                    entries[7] = new Pair("discoveryExpiresAtMs", captureSource.discoveryExpiresAtMs);
                    // `mapOf` over pairs keeps insertion order, so every map lists its eight keys
                    // in this fixed order; the boolean and long fields are boxed as values.
                    maps.add(MapsKt.mapOf(entries));
                }
                return maps;
            }
            case 1: {
                String ownerUserId = (String) obj;
                PaymentCaptureDatabase database = (PaymentCaptureDatabase) this.bridge.captureStore;
                PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                List<CardAlias> cardAliases = new ArrayList<>();
                // Rows are ordered by package, then by the observed last four digits, and the
                // mapping below keeps that order.
                try (Cursor cursor = database.getReadableDatabase()
                        .query("card_aliases", PaymentCaptureDatabase.cardAliasColumns, "owner_user_id = ?",
                                new String[]{ownerUserId}, null, null,
                                "source_package ASC, observed_last4 ASC")) {
                    while (cursor.moveToNext()) {
                        cardAliases.add(PaymentCaptureDatabase.readCardAlias(cursor));
                    }
                }
                ArrayList maps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cardAliases, 10));
                Iterator<CardAlias> it = cardAliases.iterator();
                while (it.hasNext()) {
                    CardAlias cardAlias = it.next();
                    // The owner id is echoed into every map even though all rows share the queried
                    // owner.
                    Pair[] entries = new Pair[5];
                    entries[0] = new Pair("ownerUserId", cardAlias.ownerUserId);
                    entries[1] = new Pair("packageName", cardAlias.packageName);
                    entries[2] = new Pair("observedLast4", cardAlias.observedLast4);
                    entries[3] = new Pair("accountKind", cardAlias.accountKind);
                    entries[4] = new Pair("accountId", cardAlias.accountId);
                    maps.add(MapsKt.mapOf(entries));
                }
                return maps;
            }
            case 2: {
                String ownerUserId = (String) obj;
                PaymentCaptureDatabase database = (PaymentCaptureDatabase) this.bridge.captureStore;
                PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                List<MerchantCategoryRule> merchantCategoryRules = new ArrayList<>();
                // Merchant rules are ordered by source package, then normalized merchant name; the
                // mapping keeps that order.
                try (Cursor cursor = database.getReadableDatabase()
                        .query("merchant_category_rules", PaymentCaptureDatabase.merchantRuleColumns,
                                "owner_user_id = ?", new String[]{ownerUserId}, null, null,
                                "source_package ASC, normalized_merchant ASC")) {
                    while (cursor.moveToNext()) {
                        // Columns are looked up by name, so column order in
                        // `merchantRuleColumns` does not matter, but a missing column throws
                        // IllegalArgumentException.
                        String ruleOwner = cursor.getString(cursor.getColumnIndexOrThrow("owner_user_id"));
                        String sourcePackage = cursor.getString(cursor.getColumnIndexOrThrow("source_package"));
                        String normalizedMerchant = cursor.getString(cursor.getColumnIndexOrThrow("normalized_merchant"));
                        String categoryId = cursor.getString(cursor.getColumnIndexOrThrow("category_id"));
                        long updatedAtMs = cursor.getLong(cursor.getColumnIndexOrThrow("updated_at_ms"));
                        merchantCategoryRules.add(new MerchantCategoryRule(ruleOwner, sourcePackage, normalizedMerchant, categoryId, updatedAtMs));
                    }
                }
                ArrayList maps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(merchantCategoryRules, 10));
                Iterator<MerchantCategoryRule> it = merchantCategoryRules.iterator();
                while (it.hasNext()) {
                    MerchantCategoryRule merchantCategoryRule = it.next();
                    Pair[] entries = new Pair[5];
                    entries[0] = new Pair("ownerUserId", merchantCategoryRule.ownerUserId);
                    entries[1] = new Pair("sourcePackage", merchantCategoryRule.sourcePackage);
                    entries[2] = new Pair("normalizedMerchant", merchantCategoryRule.normalizedMerchant);
                    entries[3] = new Pair("categoryId", merchantCategoryRule.categoryId);
                    entries[4] = new Pair("updatedAtMs", merchantCategoryRule.updatedAtMs);
                    maps.add(MapsKt.mapOf(entries));
                }
                return maps;
            }
            case 3: {
                PaymentCaptureChannel channel = this.bridge;
                // This branch reads the controller and the database through the state holder
                // rather than through `captureStore`.
                StateHolder stateHolder = (StateHolder) channel.sourceExtension;
                CaptureController controller = (CaptureController) stateHolder.secondary;
                PendingCapture pendingCapture;
                // The whole check-prune-select step runs under the controller's lock, so the
                // stored pending list cannot change between reading it and writing back the pruned
                // list.
                synchronized (controller.lock) {
                    String currentOwner = controller.currentOwnerUserId();
                    if (currentOwner != null) {
                        List captureIds = controller.getQueuedIds();
                        // The map is sized from the id count but never below 16 slots.
                        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(captureIds, 10));
                        LinkedHashMap pendingOwners = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                        for (Object next : captureIds) {
                            String captureId = (String) next;
                            String captureOwner = ((PaymentCaptureDatabase) stateHolder.primary).findCaptureOwner(captureId);
                            String pendingOwner;
                            // An id maps to an owner only when its capture row exists and is still
                            // PENDING; unknown ids, missing rows and finished captures all map to
                            // null.
                            if (captureOwner != null) {
                                PaymentCapture capture = ((PaymentCaptureDatabase) stateHolder.primary).getCapture(captureOwner, captureId);
                                if (capture != null) {
                                    if (capture.lifecycleStatus != LifecycleStatus.PENDING) {
                                        capture = null;
                                    }
                                    pendingOwner = capture != null ? capture.ownerUserId : null;
                                } else {
                                    pendingOwner = null;
                                }
                            } else {
                                pendingOwner = null;
                            }
                            // Keys keep the order of `captureIds` because the map is a
                            // LinkedHashMap; a duplicate id is overwritten with the same value.
                            pendingOwners.put(next, pendingOwner);
                        }
                        // For example, ids [a, b, c] where a has no row, b is pending for u1 and c
                        // is pending for u2 give [b, c].
                        ArrayList stillPending = new ArrayList<>();
                        for (Object id : captureIds) {
                            if (pendingOwners.get((String) id) != null) {
                                stillPending.add(id);
                            }
                        }
                        // The pruned list is written back only when it differs, so an unchanged
                        // list causes no preference write.
                        if (!stillPending.equals(captureIds)) {
                            controller.setQueuedIds(stillPending);
                        }
                        String ownedCaptureId = null;
                        // Picks the earliest still-pending id owned by the current owner; with
                        // current owner u2 in the example above, that is c, and pending ids of
                        // other owners are kept but never returned.
                        for (int index = 0; index < stillPending.size(); index++) {
                            Object candidate = stillPending.get(index);
                            if (currentOwner.equals(pendingOwners.get((String) candidate))) {
                                ownedCaptureId = (String) candidate;
                                break;
                            }
                        }
                        if (ownedCaptureId != null) {
                            // The session generation read from preferences defaults to 0 when none
                            // is stored and is snapshotted into the result under the same lock.
                            long sessionGeneration = controller.preferences.getLong("owner_session_generation", 0L);
                            pendingCapture = new PendingCapture(ownedCaptureId, sessionGeneration, currentOwner);
                        } else {
                            pendingCapture = null;
                        }
                    } else {
                        pendingCapture = null;
                    }
                }
                // Null is returned when no owner is current or none of the pending captures
                // belongs to the current owner.
                Object result = null;
                if (pendingCapture != null) {
                    Pair[] entries = new Pair[3];
                    entries[0] = new Pair("captureId", pendingCapture.captureId);
                    entries[1] = new Pair("ownerUserId", pendingCapture.ownerUserId);
                    entries[2] = new Pair("sessionGeneration", pendingCapture.sessionGeneration);
                    result = MapsKt.mapOf(entries);
                }
                return result;
            }
            default: {
                String ownerUserId = (String) obj;
                PaymentCaptureChannel channel = this.bridge;
                // The pending event is persisted for this owner before the captures are queried,
                // so the query runs only after that call has returned.
                channel.handleCaptureEvent(ownerUserId);
                PaymentCaptureDatabase database = (PaymentCaptureDatabase) channel.captureStore;
                PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                List<PaymentCapture> paymentCaptures = new ArrayList<>();
                // Captures are ordered newest first by posting time, with creation time breaking
                // ties.
                try (Cursor cursor = database.getReadableDatabase()
                        .query("payment_captures", PaymentCaptureDatabase.paymentCaptureColumns, "owner_user_id = ?",
                                new String[]{ownerUserId}, null, null,
                                "posted_at_ms DESC, created_at_ms DESC")) {
                    while (cursor.moveToNext()) {
                        paymentCaptures.add(PaymentCaptureDatabase.readCapture(cursor));
                    }
                }
                ArrayList maps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paymentCaptures, 10));
                Iterator<PaymentCapture> it = paymentCaptures.iterator();
                while (it.hasNext()) {
                    // Each capture chooses its own map keys through `toMap`, unlike the other
                    // branches, which build their maps here.
                    maps.add(it.next().toMap());
                }
                return maps;
            }
        }
    }
}
