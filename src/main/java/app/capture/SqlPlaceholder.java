/*
 * Turns each element of a list into SQL text for joining: kind 8 gives a "?" bind marker per
 * capture id, kind 7 gives a submission stage as a quoted literal of its wire name, so a stage
 * filter needs no arguments of its own.
 */
package app.capture;

import app.paymentcapture.SubmissionStage;

import kotlin.jvm.functions.Function1;

public final class SqlPlaceholder implements Function1 {
    public final int kind;

    public SqlPlaceholder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (this.kind == 7) {
            return "'" + ((SubmissionStage) value).wireName() + "'";
        }
        return "?";
    }
}
