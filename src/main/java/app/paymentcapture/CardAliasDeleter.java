/*
 * Callback invoked with the current owner id. It deletes the card alias rows for one source
 * package and last-four value, but only when that id equals the owner captured at construction.
 */
package app.paymentcapture;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CardAliasDeleter implements Function1 {
    public final PaymentCaptureChannel helper;
    public final String owner;
    public final String sourcePackage;
    public final String observedLast4;

    public CardAliasDeleter(String owner, PaymentCaptureChannel helper, String sourcePackage, String observedLast4) {
        this.owner = owner;
        this.helper = helper;
        this.sourcePackage = sourcePackage;
        this.observedLast4 = observedLast4;
    }

    @Override
    public final Object invoke(Object obj) {
        String ownerUserId = (String) obj;
        Intrinsics.checkNotNullParameter(ownerUserId, "owner");
        // A different owner id throws OwnerMismatchException, so a callback made for one owner
        // never deletes another owner's rows.
        if (this.owner.equals(ownerUserId)) {
            PaymentCaptureDatabase captureDatabase = (PaymentCaptureDatabase) this.helper.captureStore;
            captureDatabase.getClass();
            PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
            String sourcePackage = this.sourcePackage;
            PaymentCaptureDatabase.requireBoundedText(sourcePackage);
            String observedLast4 = this.observedLast4;
            // The last-four value must match last4Pattern before any delete. A value that does not
            // match throws IllegalArgumentException and leaves the table untouched.
            if (PaymentCaptureDatabase.last4Pattern.matches(observedLast4)) {
                captureDatabase.getWritableDatabase().delete("card_aliases", "owner_user_id = ? AND source_package = ? AND observed_last4 = ?", new String[]{ownerUserId, sourcePackage, observedLast4});
                return null;
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        throw new OwnerMismatchException();
    }
}
