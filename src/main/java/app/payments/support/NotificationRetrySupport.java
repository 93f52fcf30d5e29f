/*
 * Adjusts retry delays for quiet hours and runs one maintenance pass over the capture store.
 * runWithRetryWindow decides under the controller lock whether a retry callback is due, and stores
 * the next retry time in SharedPreferences. It then runs that callback outside the lock, syncs
 * saved capture ids, records the run and purges expired captures. Collected ids go to the runner
 * even if the purge fails.
 */
package app.payments.support;

import android.content.SharedPreferences;

import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureIdsSink;
import app.paymentcapture.CaptureJobRunner;
import app.paymentcapture.MaintenanceResult;
import app.paymentcapture.MaintenanceRun;
import app.paymentcapture.PaymentCaptureDatabase;

import java.util.Collection;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Ref.ObjectRef;

public abstract class NotificationRetrySupport {

    /**
     * Negative inputs fail the requirement. Emergencies, or times outside quiet hours, keep the
     * delay; otherwise 3600000 is subtracted and the result floored at 0, so 5400000 becomes
     * 1800000 and 1000000 becomes 0.
     */
    public static final long clampDelayForQuietHours(long currentTime, long firstRetryDelayMs, boolean isEmergency, boolean isAlreadyInQuietHours) {
        if (currentTime < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        } else if (firstRetryDelayMs < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        } else if (isEmergency || !isAlreadyInQuietHours) {
            return firstRetryDelayMs;
        } else {
            long shortened = firstRetryDelayMs - 3600000L;
            return shortened >= 0 ? shortened : 0;
        }
    }

    public static final MaintenanceResult runWithRetryWindow(PaymentCaptureDatabase store, CaptureController captureController, CaptureJobRunner runner, long currentTime, long singleCallBudgetMs, MaintenanceRun run) {
        int retryDue;
        synchronized (captureController.lock) {
            if (currentTime < 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!captureController.isEnabled()) {
                // When disabled, any stored retry time is removed and no callback runs. A failed
                // commit raises IllegalStateException.
                if (captureController.preferences.contains("notification_retry_at_ms")) {
                    if (!captureController.preferences.edit().remove("notification_retry_at_ms").commit()) {
                        throw new IllegalStateException("Check failed.");
                    }
                }
                retryDue = 0;
            } else {
                SharedPreferences preferences = captureController.preferences;
                Long retryAtValue = preferences.getLong("notification_retry_at_ms", 0);
                // Because getLong defaults to 0, a missing key and a stored value of 0 or less
                // both mean no retry time.
                if (retryAtValue <= 0) {
                    retryAtValue = null;
                }
                if (retryAtValue == null || retryAtValue <= currentTime) {
                    long nextRetryAt = Long.MAX_VALUE;
                    // The bound is Long.MAX_VALUE minus 900000, so the addition cannot overflow;
                    // later times store Long.MAX_VALUE. At time 1000 with nothing stored, 901000
                    // is written and the callback runs. A call at 500000 then skips it.
                    if (currentTime <= 9223372036853875807L) {
                        nextRetryAt = currentTime + 900000L;
                    }
                    if (!captureController.preferences.edit().putLong("notification_retry_at_ms", nextRetryAt).commit()) {
                        throw new IllegalStateException("Check failed.");
                    }
                    retryDue = 1;
                } else {
                    retryDue = 0;
                }
            }
        }
        // The callback runs outside the lock, and only when this call wrote a new retry time.
        if (retryDue != 0) {
            try {
                run.invoke();
            } catch (RuntimeException e) {
                // a failing retry callback does not stop the maintenance run
            }
        }
        PaymentCaptureQueries.syncSavedCaptureIds(store, runner);
        captureController.recordRun(currentTime);
        // The holder starts as an empty list and reaches purgeExpired inside a CaptureIdsSink.
        // Whatever it then holds is claimed on both success and failure.
        ObjectRef captureIds = new ObjectRef();
        captureIds.element = EmptyList.INSTANCE;
        MaintenanceResult result;
        try {
            result = store.purgeExpired(currentTime, singleCallBudgetMs, new CaptureIdsSink(captureIds, runner, 2));
        } catch (Throwable e) {
            // A failing claim is attached as suppressed, and the purge failure is rethrown.
            try {
                runner.claimCaptures((Collection) captureIds.element);
            } catch (Throwable e1) {
                Throwables.addSuppressedSafely(e, e1);
            }
            throw e;
        }
        runner.claimCaptures((Collection) captureIds.element);
        return result;
    }
}
