/*
 * One-argument functions of the payment text parser: kind 9 takes the digits a card pattern
 * captured in group 1, kind 17 keys distinct card digits by their own value.
 */
package app.capture;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class CaptureFunction implements Function1 {
    public final int kind;

    public CaptureFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (this.kind == 9) {
            return ((MatchResult) value).getGroupValues().get(1);
        }
        return value;
    }
}
