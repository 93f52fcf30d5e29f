/*
 * Holds one posted notification's source package, label, key, post time and text pieces as an
 * immutable value, and gathers its readable text. collectTexts walks title, text, bigText, each
 * textLines entry, subText and summaryText in that fixed order, and passes each one through
 * addNonBlank so that null or empty pieces are dropped. copy builds a new payload that always
 * keeps packageName and postedAtMs from the given one and takes the remaining text fields from its
 * arguments. equals, hashCode and toString all cover the same twelve fields.
 */
package app.paymentcapture;

import util.StringHelpers;

import util.DataClassHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NotificationPayload {
    public final String packageName;
    public final String sourceLabel;
    public final String notificationKey;
    public final long postedAtMs;
    public final String title;
    public final String text;
    public final String bigText;
    public final List textLines;
    public final String subText;
    public final String summaryText;
    public final boolean isGroupSummary;
    public final boolean isOngoing;

    /**
     * Stores the arguments as given. textLines is assigned by reference, so later changes to the
     * caller's list show through this payload.
     */
    public NotificationPayload(String packageName, String sourceLabel, String notificationKey, long postedAtMs, String title, String text, String bigText, List textLines, String subText, String summaryText, boolean isGroupSummary, boolean isOngoing) {
        Intrinsics.checkNotNullParameter(notificationKey, "notificationKey");
        Intrinsics.checkNotNullParameter(textLines, "textLines");
        this.packageName = packageName;
        this.sourceLabel = sourceLabel;
        this.notificationKey = notificationKey;
        this.postedAtMs = postedAtMs;
        this.title = title;
        this.text = text;
        this.bigText = bigText;
        this.textLines = textLines;
        this.subText = subText;
        this.summaryText = summaryText;
        this.isGroupSummary = isGroupSummary;
        this.isOngoing = isOngoing;
    }

    /**
     * Adds text to list only if it survives two checks. A null text returns at once. Otherwise the
     * string produced by StringsKt.trim(text).toString() is dropped when empty, and when it is not empty
     * that produced form, not the original text, is added.
     */
    public static void addNonBlank(List list, String text) {
        if (text == null) {
            return;
        }
        String trimmed = StringsKt.trim(text).toString();
        if (trimmed == null || trimmed.length() <= 0) {
            trimmed = null;
        }
        if (trimmed == null) {
            return;
        }
        list.add(trimmed);
    }

    /**
     * From payload, only packageName, postedAtMs and, depending on mask, the two flags carry over.
     * Every other field comes from the arguments, even when an argument is null. Example: mask
     * 1024 keeps isGroupSummary and sets isOngoing to false; mask 0 resets both. Bits other than
     * 1024 and 2048 have no effect.
     */
    public static NotificationPayload copy(NotificationPayload payload, String sourceLabel, String notificationKey, String title, String text, String bigText, ArrayList textLines, String subText, String summaryText, int mask) {
        String packageName = payload.packageName;
        long postedAtMs = payload.postedAtMs;
        boolean isGroupSummary;
        boolean isOngoing;
        // Set bits 1024 and 2048 keep this payload's flags, cleared bits reset them.
        if ((mask & 1024) != 0) {
            isGroupSummary = payload.isGroupSummary;
        } else {
            isGroupSummary = false;
        }
        if ((mask & 2048) != 0) {
            isOngoing = payload.isOngoing;
        } else {
            isOngoing = false;
        }
        payload.getClass();
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(notificationKey, "notificationKey");
        return new NotificationPayload(packageName, sourceLabel, notificationKey, postedAtMs, title, text, bigText, textLines, subText, summaryText, isGroupSummary, isOngoing);
    }

    /**
     * Returns the non-empty pieces in a fixed order, with the textLines entries placed between
     * bigText and subText. Example: title "Paid", text null, bigText "Paid 5" and textLines ["a"]
     * keep the pieces from title, bigText and the single line in that order, while text is
     * skipped.
     */
    public final List collectTexts() {
        List list = CollectionsKt.createListBuilder();
        NotificationPayload.addNonBlank(list, this.title);
        NotificationPayload.addNonBlank(list, this.text);
        NotificationPayload.addNonBlank(list, this.bigText);
        Iterator localIterator = this.textLines.iterator();
        while (localIterator.hasNext()) {
            // Throws ClassCastException if textLines holds an element that is not a String.
            String line = (String)localIterator.next();
            NotificationPayload.addNonBlank(list, line);
        }
        NotificationPayload.addNonBlank(list, this.subText);
        NotificationPayload.addNonBlank(list, this.summaryText);
        return CollectionsKt.distinct(CollectionsKt.build(list));
    }

    /**
     * Compares the fields in declaration order and returns false at the first difference.
     * postedAtMs and the two flags are compared as primitives.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationPayload)) {
            return false;
        }
        NotificationPayload payload = (NotificationPayload) obj;
        if (!Intrinsics.areEqual(this.packageName, payload.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceLabel, payload.sourceLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notificationKey, payload.notificationKey)) {
            return false;
        }
        if (this.postedAtMs != payload.postedAtMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, payload.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, payload.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bigText, payload.bigText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textLines, payload.textLines)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subText, payload.subText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.summaryText, payload.summaryText)) {
            return false;
        }
        if (this.isGroupSummary != payload.isGroupSummary) {
            return false;
        }
        return this.isOngoing == payload.isOngoing;
    }

    @Override
    public final int hashCode() {
        // Folds the same twelve fields that equals compares, multiplying by 31 at each step, so
        // equal payloads get equal hashes. packageName and textLines are dereferenced directly, so
        // both must be non-null here. The four nullable text fields each add 0 when null.
        int result = StringHelpers.hashString(StringHelpers.hashString(this.packageName.hashCode() * 31, 31, this.sourceLabel), 31, this.notificationKey);
        result = DataClassHelpers.hashLong(this.postedAtMs, result, 31);
        result = (result + (this.title == null ? 0 : this.title.hashCode())) * 31;
        result = (result + (this.text == null ? 0 : this.text.hashCode())) * 31;
        result = (result + (this.bigText == null ? 0 : this.bigText.hashCode())) * 31;
        result = (this.textLines.hashCode() + result) * 31;
        result = (result + (this.subText == null ? 0 : this.subText.hashCode())) * 31;
        result = (result + (this.summaryText == null ? 0 : this.summaryText.hashCode())) * 31;
        result = (Boolean.hashCode(this.isGroupSummary) + result) * 31;
        return Boolean.hashCode(this.isOngoing) + result;
    }

    /**
     * Renders all twelve fields in declaration order inside NotificationPayload(...), including
     * the full text of every piece.
     */
    @Override
    public final String toString() {
        StringBuilder sb = DataClassHelpers.startBuilder("NotificationPayload(packageName=", this.packageName, ", sourceLabel=", this.sourceLabel, ", notificationKey=");
        sb.append(this.notificationKey);
        sb.append(", postedAtMs=");
        sb.append(this.postedAtMs);
        DataClassHelpers.appendFour(sb, ", title=", this.title, ", text=", this.text);
        sb.append(", bigText=");
        sb.append(this.bigText);
        sb.append(", textLines=");
        sb.append(this.textLines);
        DataClassHelpers.appendFour(sb, ", subText=", this.subText, ", summaryText=", this.summaryText);
        sb.append(", isGroupSummary=");
        sb.append(this.isGroupSummary);
        sb.append(", isOngoing=");
        sb.append(this.isOngoing);
        sb.append(")");
        return sb.toString();
    }
}
