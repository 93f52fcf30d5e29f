/*
 * Calls a callback once for each id the store lists for an owner, and keeps going after failures
 * so that every id is visited.
 */
package app.payments.support;

import app.paymentcapture.PaymentCaptureDatabase;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ListIterator;

public abstract class CaptureIds {

    public static final void forEachCaptureId(PaymentCaptureDatabase store, String ownerUserId, Function1 action) {
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(ownerUserId, "ownerUserId");

        // Holds the first RuntimeException from the callback. Later ones are attached to it as
        // suppressed, and it is thrown only after the loop ends.
        RuntimeException firstFailure = null;
        ListIterator iterator = store.listCaptureIds(ownerUserId).listIterator(0);
        while (iterator.hasNext()) {
            String captureId = (String) iterator.next();
            // The result is cast to Boolean and unboxed but not used. A non-Boolean result fails
            // the cast and is collected like any other RuntimeException.
            try {
                ((Boolean)action.invoke(captureId)).booleanValue();
            } catch (RuntimeException thrown) {
                if (firstFailure == null) {
                    firstFailure = thrown;
                } else {
                    Throwables.addSuppressedSafely(firstFailure, thrown);
                }
            }
        }
        if (firstFailure != null) {
            throw firstFailure;
        }
    }
}
