/*
 * Immutable title and text pair for a notification, with both values checked for null at
 * construction and compared by value in equals.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationCopy {
    public final String text;
    public final String title;

    /**
     * Neither argument may be null, so equals and hashCode can call through to both strings
     * directly.
     */
    public NotificationCopy(String title, String text) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        this.title = title;
        this.text = text;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationCopy)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, ((NotificationCopy) other).title)) {
            return false;
        }
        return Intrinsics.areEqual(this.text, ((NotificationCopy) other).text);
    }

    public final int hashCode() {
        // The title hash times 31 plus the text hash, covering the same two fields that equals
        // compares.
        return this.text.hashCode() + (this.title.hashCode() * 31);
    }

    public final String toString() {
        return "NotificationCopy(title=" + this.title + ", text=" + this.text + ")";
    }
}
