/*
 * One-argument text transforms of payment capture, picked by kind: 2 masks a card number found
 * in notification text down to its last four digits, 3 and 5 write a digest byte as two
 * lowercase hex digits, and 4 passes a notification text on unchanged for joining.
 */
package app.capture;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class StringTransform implements Function1 {
    public final int kind;

    public StringTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 2: {
                String digits = ((MatchResult) value).getValue().replaceAll("[^0-9]", "");
                return "•••• " + digits.substring(digits.length() - 4);
            }
            case 3:
            case 5:
                return String.format(Locale.ROOT, "%02x", ((Byte) value) & 0xff);
            default:
                return (CharSequence) value;
        }
    }
}
