/*
 * Sets the default account kind and id on one owner's capture source and marks that source
 * selected, then notifies the registered capture listener. All values are fixed at construction. i
 * takes the owner at call time and throws OwnerMismatchException unless it matches the stored one.
 */
package app.paymentcapture;

import android.content.ContentValues;

import app.capture.JsonActionFunction;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DefaultAccountUpdater implements Function1 {
    public final String accountId;
    public final String accountKind;
    public final PaymentCaptureChannel holder;
    public final String owner;
    public final String sourcePackage;

    public DefaultAccountUpdater(String owner, PaymentCaptureChannel ownerStore, String sourcePackage, String accountKind, String accountId) {
        this.owner = owner;
        this.holder = ownerStore;
        this.sourcePackage = sourcePackage;
        this.accountKind = accountKind;
        this.accountId = accountId;
    }

    @Override
    public final Object invoke(Object obj) {
        String expectedOwner = this.owner;
        PaymentCaptureChannel ownerStore = this.holder;
        String sourcePackage = this.sourcePackage;
        String accountKind = this.accountKind;
        String accountId = this.accountId;
        String requestOwner = (String) obj;
        Intrinsics.checkNotNullParameter(requestOwner, "owner");
        if (!expectedOwner.equals(requestOwner)) {
            throw new OwnerMismatchException();
        }
        PaymentCaptureDatabase captureDatabase = (PaymentCaptureDatabase) ownerStore.captureStore;
        captureDatabase.getClass();
        PaymentCaptureDatabase.requireOwnerUserId(requestOwner);
        PaymentCaptureDatabase.requireBoundedText(sourcePackage);
        // Kind and id are checked only when at least one is given, and both null clears the
        // default. When either is given, the id must be non-null and at most 200 characters, and
        // both must pass the other checks on this line.
        if (accountKind != null || accountId != null) {
            if (!CollectionsKt.contains(PaymentCaptureDatabase.accountKinds, accountKind) || accountId == null || StringsKt.isBlank(accountId) || accountId.length() > 200) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        ContentValues contentValues = new ContentValues();
        if (accountKind == null) {
            contentValues.putNull("default_account_kind");
        } else {
            contentValues.put("default_account_kind", accountKind);
        }
        if (accountId == null) {
            contentValues.putNull("default_account_id");
        } else {
            contentValues.put("default_account_id", accountId);
        }
        // Every call sets selected to 1, whether or not a default account is given.
        contentValues.put("selected", 1);
        // Exactly one row must match owner and package. Zero rows, for an unknown source, or more
        // than one row throws, and then no change event is sent.
        if (captureDatabase.getWritableDatabase().update("capture_sources", contentValues, "owner_user_id = ? AND source_package = ?", new String[]{requestOwner, sourcePackage}) != 1) {
            throw new IllegalStateException();
        }
        JsonActionFunction jsonActionListener;
        synchronized (CaptureListenerHolder.lock) {
            jsonActionListener = CaptureListenerHolder.listener;
        }
        if (jsonActionListener != null) {
            jsonActionListener.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
        }
        return null;
    }
}
