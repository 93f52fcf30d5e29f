/*
 * Orders CaptureSource objects by label after lowercasing with Locale.ROOT, so the order does not
 * depend on the device locale. When the lowercased labels tie, CompositeComparator kind 0 falls
 * back to the package name. A null label throws.
 */
package app.paymentcapture;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CaseInsensitiveKeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        String firstLabel = ((CaptureSource) first).label;
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String firstLower = firstLabel.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(firstLower, "toLowerCase(...)");
        String secondLabel = ((CaptureSource) second).label;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String secondLower = secondLabel.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(secondLower, "toLowerCase(...)");
        return ComparisonsKt.compareValues(firstLower, secondLower);
    }
}
