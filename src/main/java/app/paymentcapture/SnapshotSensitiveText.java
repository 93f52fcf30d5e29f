/*
 * Groups the text parts of one notification with the owner, package, key and label that identify
 * it, as a plain value object. The constructor stores all ten arguments as given, with no checks.
 * equals, hashCode and toString each walk the ten fields in declaration order.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

/**
 * A sensitive text holder for notification snapshots.
 */
public final class SnapshotSensitiveText {
    public final String ownerUserId;
    public final String sourcePackage;
    public final String notificationKey;
    public final String sourceLabel;
    public final String title;
    public final String text;
    public final String bigText;
    /**
     * textLinesJson is held as a single String, and nothing in this class parses it.
     */
    public final String textLinesJson;
    public final String subText;
    public final String summaryText;

    /**
     * Unlike the PaymentCapture constructor, this one passes no argument to Intrinsics.checkNotNullParameter, so a null is
     * stored without complaint and surfaces only later, in hashCode.
     */
    public SnapshotSensitiveText(String ownerUserId,
                                 String sourcePackage,
                                 String notificationKey,
                                 String sourceLabel,
                                 String title,
                                 String text,
                                 String bigText,
                                 String textLinesJson,
                                 String subText,
                                 String summaryText) {
        this.ownerUserId = ownerUserId;
        this.sourcePackage = sourcePackage;
        this.notificationKey = notificationKey;
        this.sourceLabel = sourceLabel;
        this.title = title;
        this.text = text;
        this.bigText = bigText;
        this.textLinesJson = textLinesJson;
        this.subText = subText;
        this.summaryText = summaryText;
    }

    /**
     * Runs each of the ten fields through Intrinsics.areEqual and returns false at the first one that differs;
     * because the class is final, no subclass instance can compare equal.
     */
    @Override public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SnapshotSensitiveText)) return false;
        SnapshotSensitiveText that = (SnapshotSensitiveText) obj;
        if (!Intrinsics.areEqual(ownerUserId, that.ownerUserId)) return false;
        if (!Intrinsics.areEqual(sourcePackage, that.sourcePackage)) return false;
        if (!Intrinsics.areEqual(notificationKey, that.notificationKey)) return false;
        if (!Intrinsics.areEqual(sourceLabel, that.sourceLabel)) return false;
        if (!Intrinsics.areEqual(title, that.title)) return false;
        if (!Intrinsics.areEqual(text, that.text)) return false;
        if (!Intrinsics.areEqual(bigText, that.bigText)) return false;
        if (!Intrinsics.areEqual(textLinesJson, that.textLinesJson)) return false;
        if (!Intrinsics.areEqual(subText, that.subText)) return false;
        return Intrinsics.areEqual(summaryText, that.summaryText);
    }

    /**
     * ownerUserId, sourcePackage, notificationKey, sourceLabel and textLinesJson are hashed with
     * no null guard, so a null in any of them makes this throw NullPointerException. title, text,
     * bigText, subText and summaryText hash to 0 when null. A field added to equals needs a
     * matching step here.
     */
    @Override public final int hashCode() {
        int result = ownerUserId.hashCode();
        result = 31 * result + sourcePackage.hashCode();
        result = 31 * result + notificationKey.hashCode();
        result = 31 * result + sourceLabel.hashCode();
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (text == null ? 0 : text.hashCode());
        result = 31 * result + (bigText == null ? 0 : bigText.hashCode());
        result = 31 * result + textLinesJson.hashCode();
        result = 31 * result + (subText == null ? 0 : subText.hashCode());
        return 31 * result + (summaryText == null ? 0 : summaryText.hashCode());
    }

    /**
     * Every text field is written out verbatim, so the result holds the whole notification
     * content, not only its identifiers.
     */
    @Override public final String toString() {
        StringBuilder sb = new StringBuilder("SnapshotSensitiveText(");
        sb.append("ownerUserId=").append(ownerUserId).append(", ");
        sb.append("sourcePackage=").append(sourcePackage).append(", ");
        sb.append("notificationKey=").append(notificationKey).append(", ");
        sb.append("sourceLabel=").append(sourceLabel).append(", ");
        sb.append("title=").append(title).append(", ");
        sb.append("text=").append(text).append(", ");
        sb.append("bigText=").append(bigText).append(", ");
        sb.append("textLinesJson=").append(textLinesJson).append(", ");
        sb.append("subText=").append(subText).append(", ");
        sb.append("summaryText=").append(summaryText).append(")");
        return sb.toString();
    }
}
