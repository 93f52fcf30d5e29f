/*
 * Runs one of four unrelated jobs from a(), picked by the kind, with first to fourth
 * holding that job's inputs cast to the types the branch expects. Code 0 lets a notification read
 * through only when the session owner, generation and enabled flag all agree. It then redacts
 * the payload, checks it against the metadata, processes it and completes the read. Code 1 handles
 * a maintenance broadcast, code 2 starts or resumes a push render, and any other code moves a work
 * item to the foreground and notifies SystemForegroundService. Inputs whose types do not match the
 * chosen code fail with ClassCastException at the casts.
 */
package app.paymentcapture;

import app.capture.DispatchAction;
import app.capture.WidgetBackgroundAction;
import app.payments.support.WorkIds;
import app.push.PushLease;
import app.push.SessionStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;
import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.WakeLocks;

import com.draradex.app.paymentcapture.PaymentCaptureMaintenanceReceiver;

import java.util.UUID;

public final class MaintenanceTask implements Function0 {
    /**
     * Selects the branch in a(); any value other than 0, 1 or 2 falls to the default foreground
     * branch.
     */
    public final int kind;
    /**
     * first to fourth are untyped so one class can serve every branch; each branch casts them in
     * order at its start.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public final Object fourth;

    public MaintenanceTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CaptureState captureState = (CaptureState) this.first;
                PaymentCaptureReadSession session = (PaymentCaptureReadSession) this.second;
                NotificationMetadata metadata = (NotificationMetadata) this.third;
                DispatchAction renderAction = (DispatchAction) this.fourth;
                // Stays false unless all three checks pass, and is decided while holding
                // controller.lock so owner, generation and the enabled flag are read together.
                boolean readAllowed = false;
                try {
                    CaptureController controller = captureState.controller;
                    WallClock clock = WallClock.INSTANCE;
                    // One timestamp is taken before the checks and shared by the read recorder and
                    // authorizeRead; completion takes a fresh one later.
                    long readAtMs = ((Number) clock.invoke()).longValue();
                    synchronized (controller.lock) {
                        // For example, a session with generation 4 is refused once the store has
                        // moved to generation 5. A missing enabled flag counts as false.
                        if (Intrinsics.areEqual(controller.currentOwnerUserId(), session.ownerUserId) && controller.generation() == session.generation && controller.preferences.getBoolean(CaptureController.enabledKey(session.ownerUserId), false)) {
                            readAllowed = true;
                        }
                    }
                    if (readAllowed) {
                        captureState.readRecorder.invoke(session, readAtMs);
                        // A null authorization ends the branch before the render action is ever
                        // invoked.
                        PaymentCaptureReadAuthorization authorization = controller.authorizeRead(session, metadata.packageName, readAtMs);
                        if (authorization != null) {
                            // The render action runs only after authorization succeeds; a null
                            // payload ends the branch without completeRead being called.
                            NotificationPayload rawPayload = (NotificationPayload) renderAction.invoke();
                            if (rawPayload != null) {
                                NotificationPayload payload = SensitiveTextRedactor.redactPayload(rawPayload);
                                // The redacted payload must match the metadata on package, posted
                                // time, group-summary and ongoing flags. Its key is compared with
                                // hashToken of the metadata key, so it must be in hashed form. Any
                                // mismatch drops the payload unprocessed.
                                if (Intrinsics.areEqual(payload.packageName, metadata.packageName) && Intrinsics.areEqual(payload.notificationKey, SensitiveTextRedactor.hashToken(metadata.notificationKey)) && payload.postedAtMs == metadata.postedAtMs && payload.isGroupSummary == metadata.isGroupSummary && payload.isOngoing == metadata.isOngoing) {
                                    ProcessResult result = (ProcessResult) captureState.payloadProcessor.invoke(payload, authorization);
                                    long completedAtMs = ((Number) clock.invoke()).longValue();
                                    // completeRead gets a second timestamp taken after processing,
                                    // plus a WidgetBackgroundAction with code 2 that wraps the
                                    // widget state and the processing result.
                                    controller.completeRead(authorization, completedAtMs, new WidgetBackgroundAction(2, captureState, result));
                                }
                            }
                        }
                    }
                } catch (RuntimeException unused) {
                }
                // Unit is returned whether the read succeeded, was refused or threw, because any
                // RuntimeException is discarded by the catch above.
                return Unit.INSTANCE;
            case 1:
                Intent intent = (Intent) this.first;
                Context context = (Context) this.second;
                String action = (String) this.third;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.fourth;
                try {
                    long deliveredAtMs = System.currentTimeMillis();
                    Long effectiveNowMs = null;
                    // A value of 0 or less means no effective time was supplied;
                    // createPendingIntent writes 0 when it has none.
                    long extra = intent.getLongExtra("maintenanceEffectiveNowMs", 0);
                    if (extra > 0) {
                        effectiveNowMs = Long.valueOf(extra);
                    }
                    Long futureNowMs = null;
                    // The extra is honoured only for the retention action and only when it lies
                    // after delivery; an equal or earlier value falls back to delivery time.
                    if (action.equals("com.draradex.app.paymentcapture.RUN_RETENTION_MAINTENANCE") && effectiveNowMs != null && effectiveNowMs.longValue() > deliveredAtMs) {
                        futureNowMs = effectiveNowMs;
                    }
                    long maintenanceNowMs = deliveredAtMs;
                    if (futureNowMs != null) {
                        // Never run retention more than an hour ahead of the delivery time.
                        maintenanceNowMs = Math.min(futureNowMs.longValue(), deliveredAtMs + 3600000);
                    }
                    // Example: delivered at 1,000,000 with an extra of 10,000,000 gives
                    // min(10,000,000, 4,600,000) = 4,600,000. The delivery time itself is still
                    // passed separately.
                    PaymentCaptureMaintenance.runMaintenance(context, deliveredAtMs, maintenanceNowMs);
                    return Unit.INSTANCE;
                } catch (RuntimeException unused2) {
                    return Unit.INSTANCE;
                } finally {
                    // Finishing in finally releases the broadcast's pending result on every path,
                    // including when a RuntimeException is swallowed above.
                    pendingResult.finish();
                }
            case 2:
                SessionStore pushSessionStore = (SessionStore) this.first;
                PushLease lease = (PushLease) this.second;
                String renderGeneration = (String) this.third;
                Service service = (Service) this.fourth;
                // isPosted is asked only when tryPost returns false, thanks to short-circuit
                // evaluation. The start attempt carries a DispatchAction with code 8 built from
                // the service, lease and generation.
                return pushSessionStore.tryPost(lease, renderGeneration, new DispatchAction(service, lease, renderGeneration, 8)) || pushSessionStore.isPosted(lease, renderGeneration);
            default:
                c1.s_2 foregroundUpdater = (c1.s_2) this.first;
                UUID uuid = (UUID) this.second;
                ForegroundInfo notificationSpec = (ForegroundInfo) this.third;
                Context context2 = (Context) this.fourth;
                // The UUID's string form keys both the record lookup and the maps inside the
                // processor.
                String workSpecId = uuid.toString();
                b1.o_2 workSpecRecord = foregroundUpdater.c.c(workSpecId);
                // A null lookup result and a record whose b.isFinished() returns true end in the same
                // IllegalStateException.
                if (workSpecRecord != null) {
                    if (workSpecRecord.b.isFinished()) {
                        throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    U0.d_2 foregroundProcessor = (U0.d_2) foregroundUpdater.b;
                    // Under the k monitor the entry is removed from g and, if present, put into f,
                    // so a repeat call for the same id finds nothing in g and starts no service.
                    synchronized (foregroundProcessor.k) {
                        Logger logger = Logger.get();
                        String tag = U0.d_2.l;
                        logger.info(tag, "Moving WorkSpec (" + workSpecId + ") to the foreground");
                        U0.E_2 pendingForeground = (U0.E_2) foregroundProcessor.g.remove(workSpecId);
                        if (pendingForeground != null) {
                            // A wake lock is created and acquired only when field a is still null,
                            // so later moves reuse the one already held.
                            if (foregroundProcessor.a == null) {
                                PowerManager.WakeLock wakeLock = WakeLocks.newWakeLock(foregroundProcessor.b, "ProcessorForeground");
                                foregroundProcessor.a = wakeLock;
                                wakeLock.acquire();
                            }
                            foregroundProcessor.f.put(workSpecId, pendingForeground);
                            Intent startIntent = a1.b_2.a(foregroundProcessor.b, WorkIds.toGenerationalId(pendingForeground.a), notificationSpec);
                            Context context3 = foregroundProcessor.b;
                            // From API 26 the start intent goes through ContextCompat.startForegroundService; older releases
                            // call startService directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ContextCompat.startForegroundService(context3, startIntent);
                            } else {
                                context3.startService(startIntent);
                            }
                        }
                    }
                    WorkGenerationalId id = WorkIds.toGenerationalId(workSpecRecord);
                    // This notify intent is sent whether or not a pending entry was found. It
                    // carries the notification id, service type, notification and the generational
                    // work id and generation.
                    Intent directBootSafeIntent = new Intent(context2, SystemForegroundService.class);
                    directBootSafeIntent.setAction("ACTION_NOTIFY");
                    directBootSafeIntent.putExtra("KEY_NOTIFICATION_ID", notificationSpec.getNotificationId());
                    directBootSafeIntent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", notificationSpec.getForegroundServiceType());
                    directBootSafeIntent.putExtra("KEY_NOTIFICATION", notificationSpec.getNotification());
                    directBootSafeIntent.putExtra("KEY_WORKSPEC_ID", id.getWorkSpecId());
                    directBootSafeIntent.putExtra("KEY_GENERATION", id.getGeneration());
                    context2.startService(directBootSafeIntent);
                    // The branch yields null rather than Unit.
                    return null;
                }
                throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
        }
    }
}
