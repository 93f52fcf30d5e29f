/*
 * Callback run with the current owner id that enables or disables one capture source for that
 * owner and updates its label, then processes payloads already pending for a newly enabled source.
 * It checks the id against the captured owner, persists pending events, then uses the processor's
 * clock, database and controller throughout. After updating or inserting the row, it publishes
 * the resulting captures, signals the listener on change and schedules maintenance. The session
 * owner must still match at every check, or IllegalStateException ends the call.
 */
package app.paymentcapture;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.ListIterator;

import app.capture.JsonActionFunction;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CaptureSourceUpdater implements Function1 {
    public final PaymentCaptureChannel helper;
    public final boolean enabled;
    public final String label;
    public final String owner;
    public final String sourcePackage;

    public CaptureSourceUpdater(String owner, PaymentCaptureChannel helper, String sourcePackage, String label, boolean enabled) {
        this.owner = owner;
        this.helper = helper;
        this.sourcePackage = sourcePackage;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        String ownerUserId = (String) obj;
        Intrinsics.checkNotNullParameter(ownerUserId, "owner");
        if (this.owner.equals(ownerUserId)) {
            // Pending events for this owner are persisted before any source row is read or
            // written.
            this.helper.handleCaptureEvent(ownerUserId);
            PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
            Context context = (Context) this.helper.appContext;
            Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
            PaymentCaptureProcessor paymentCaptureProcessor = registry.createProcessor(context);
            Function0 clock = paymentCaptureProcessor.clock;
            PaymentCaptureDatabase database = paymentCaptureProcessor.database;
            CaptureController controller = paymentCaptureProcessor.controller;
            // Proceeds only when the controller's current owner equals this owner; otherwise
            // the throw at the end reports Check failed.
            if (Intrinsics.areEqual(controller.currentOwnerUserId(), ownerUserId)) {
                boolean enabled = this.enabled;
                // Disabling revokes source access first, before the row is updated.
                if (!enabled) {
                    controller.setSourceAccess(ownerUserId, this.sourcePackage, false);
                }
                // One clock reading serves as both timestamps of a newly created source row.
                long nowMs = ((Number) clock.invoke()).longValue();
                database.getClass();
                PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                PaymentCaptureDatabase.requireBoundedText(this.sourcePackage);
                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
                boolean selected = false;
                // For an existing row, enabled is set to the flag and selected to 1. Selection
                // succeeds only if exactly one row was updated.
                if (PaymentCaptureDatabase.findCaptureSource(readableDatabase, ownerUserId, this.sourcePackage) != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("enabled", Integer.valueOf(enabled ? 1 : 0));
                    contentValues.put("selected", 1);
                    // Labels are stored trimmed and cut to 120 characters; blank labels are not stored.
                    String trimmedLabel = StringsKt.trim(this.label).toString();
                    if (trimmedLabel != null) {
                        if (trimmedLabel.length() <= 0) {
                            trimmedLabel = null;
                        }
                        if (trimmedLabel != null) {
                            contentValues.put("source_label", StringsKt.take(trimmedLabel, 120));
                        }
                    }
                    if (database.getWritableDatabase().update("capture_sources", contentValues, "owner_user_id = ? AND source_package = ?", new String[]{ownerUserId, this.sourcePackage}) == 1) {
                        selected = true;
                    }
                } else if (enabled) {
                    String trimmedLabel = StringsKt.trim(this.label).toString();
                    if (trimmedLabel != null) {
                        if (trimmedLabel.length() <= 0) {
                            trimmedLabel = null;
                        }
                        if (trimmedLabel != null) {
                            // The new row is built from the owner, package, cut label and the
                            // single clock time, then passed through CaptureSource.copy before the
                            // upsert.
                            CaptureSource captureSource = new CaptureSource(ownerUserId, this.sourcePackage, StringsKt.take(trimmedLabel, 120), true, false, true, null, null, nowMs, nowMs);
                            PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
                            PaymentCaptureDatabase.requireBoundedText(this.sourcePackage);
                            database.upsertCaptureSource(CaptureSource.copy$default(captureSource, null, false, true, null, null, 0L, 0L, 991), false);
                            selected = true;
                        }
                    }
                    if (!selected) {
                        throw new IllegalArgumentException();
                    }
                }
                SourceSelectionResult result;
                if (selected) {
                    if (enabled) {
                        // Access is granted only after the row change has succeeded.
                        controller.setSourceAccess(ownerUserId, this.sourcePackage, true);
                    }
                    ArrayList captures = new ArrayList();
                    if (enabled) {
                        // Process payloads that were already waiting for the newly enabled source.
                        try {
                            // Each pending payload is processed only while the session still
                            // belongs to this owner and a fresh read authorization is granted at
                            // the current clock time. Payloads that get no authorization, or that
                            // produce no capture, are skipped.
                            ListIterator iterator = database.listDiscoverySnapshots(ownerUserId, ((Number) clock.invoke()).longValue(), this.sourcePackage).listIterator(0);
                            while (iterator.hasNext()) {
                                NotificationPayload payload = (NotificationPayload) iterator.next();
                                if (!Intrinsics.areEqual(controller.currentOwnerUserId(), ownerUserId)) {
                                    throw new IllegalStateException("Check failed.");
                                }
                                PaymentCaptureReadAuthorization authorization = controller.authorizeRead(((Number) clock.invoke()).longValue(), this.sourcePackage);
                                if (authorization != null) {
                                    PaymentCapture captureRecord = paymentCaptureProcessor.process(payload, authorization, false).capture;
                                    if (captureRecord != null) {
                                        captures.add(captureRecord);
                                    }
                                }
                            }
                        } catch (Throwable failure) {
                            if (enabled) {
                                controller.clearReadAuthorization();
                            }
                            database.clearOwnerData(ownerUserId);
                            throw failure;
                        }
                    }
                    if (enabled) {
                        controller.clearReadAuthorization();
                    }
                    database.clearOwnerData(ownerUserId);
                    // The owner is checked again after the scan; if it has changed, this throws
                    // and the collected captures are never published.
                    if (!Intrinsics.areEqual(controller.currentOwnerUserId(), ownerUserId)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    result = new SourceSelectionResult(captures, true);
                } else {
                    // No selection reports changed=false, so no change event fires below.
                    result = new SourceSelectionResult(EmptyList.INSTANCE, false);
                }
                // Captures are published only after the database work and authorization cleanup
                // have finished.
                for (PaymentCapture newCapture : (Iterable<PaymentCapture>) result.captures) {
                    Context context2 = (Context) this.helper.appContext;
                    Intrinsics.checkNotNullExpressionValue(context2, "applicationContext");
                    PaymentCaptureRegistry.createNotifier(context2).postCaptureNotification(newCapture);
                }
                if (result.changed) {
                    JsonActionFunction listener;
                    // The listener is read under the registry lock but invoked outside it.
                    synchronized (CaptureListenerHolder.lock) {
                        listener = CaptureListenerHolder.listener;
                    }
                    if (listener != null) {
                        listener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                    }
                }
                Context context3 = (Context) this.helper.appContext;
                Intrinsics.checkNotNullExpressionValue(context3, "applicationContext");
                // Maintenance is scheduled on every path that gets this far, whether or not
                // anything changed.
                PaymentCaptureMaintenance.scheduleMaintenance(context3, (PaymentCaptureDatabase) this.helper.captureStore, 4);
                return null;
            }
            // Reached when the controller's owner differs from this owner.
            throw new IllegalStateException("Check failed.");
        }
        // Reached when the given owner id differs from the one captured at construction.
        throw new OwnerMismatchException();
    }
}
