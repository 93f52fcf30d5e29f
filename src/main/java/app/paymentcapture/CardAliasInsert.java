/*
 * Validates one card alias for the owner captured at construction and upserts it into the
 * card_aliases table, so a second call with the same key replaces the stored row rather than
 * failing. Each field is checked before any write, and the first bad value throws.
 */
package app.paymentcapture;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CardAliasInsert implements Function1 {
    public final String ownerUserId;
    public final PaymentCaptureChannel scope;
    public final String sourcePackage;
    public final String observedLast4;
    public final String accountKind;
    public final String accountId;

    public CardAliasInsert(String ownerUserId, PaymentCaptureChannel scope, String sourcePackage, String observedLast4, String accountKind, String accountId) {
        this.ownerUserId = ownerUserId;
        this.scope = scope;
        this.sourcePackage = sourcePackage;
        this.observedLast4 = observedLast4;
        this.accountKind = accountKind;
        this.accountId = accountId;
    }

    @Override
    public final Object invoke(Object p0) {
        String ownerUserId = (String) p0;
        Intrinsics.checkNotNullParameter(ownerUserId, "owner");
        // The owner passed in at call time must equal the owner captured at construction. A
        // mismatch throws OwnerMismatchException before any validation or database access.
        if (!this.ownerUserId.equals(ownerUserId)) {
            throw new OwnerMismatchException();
        }
        PaymentCaptureChannel ownerStore = this.scope;
        PaymentCaptureDatabase database = (PaymentCaptureDatabase) ownerStore.captureStore;
        database.getClass();
        PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
        String sourcePackage = this.sourcePackage;
        PaymentCaptureDatabase.requireBoundedText(sourcePackage);
        kotlin.text.Regex last4Pattern = PaymentCaptureDatabase.last4Pattern;
        String observedLast4 = this.observedLast4;
        // Regex.matches tests the whole string, not a substring, so extra characters around a
        // valid value cause a rejection.
        if (!last4Pattern.matches(observedLast4)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        Set accountKinds = PaymentCaptureDatabase.accountKinds;
        String accountKind = this.accountKind;
        // The account kind must be one of the fixed PaymentCaptureDatabase.accountKinds values. Any other
        // string is rejected, and the comparison is case-sensitive.
        if (!accountKinds.contains(accountKind)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String accountId = this.accountId;
        // The account id needs at least one non-whitespace character and at most 200 characters. A
        // 201-character id, or one made of only spaces, is rejected.
        if (StringsKt.isBlank(accountId) || accountId.length() > 200) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ContentValues values = new ContentValues();
        values.put("owner_user_id", ownerUserId);
        values.put("source_package", sourcePackage);
        values.put("observed_last4", observedLast4);
        values.put("account_kind", accountKind);
        values.put("account_id", accountId);
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        // CONFLICT_REPLACE replaces an existing alias row
        if (writableDatabase.insertWithOnConflict("card_aliases", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
            // A return of -1 means the row was not written, so the failure surfaces as an
            // exception instead of a silent no-op.
            throw new IllegalStateException();
        }
        // Callers get no value back. Success is signalled only by the absence of an exception.
        return null;
    }
}
