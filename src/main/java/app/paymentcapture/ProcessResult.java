/*
 * Pairs a processing outcome with the capture it produced, if any. Equality covers both values.
 */
package app.paymentcapture;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessResult {
    public final ProcessOutcome outcome;
    /**
     * May be null. ResultAction posts a notification only when the outcome is CAPTURED and this
     * value is non-null.
     */
    public final PaymentCapture capture;

    public ProcessResult(ProcessOutcome outcome, PaymentCapture capture) {
        super();
        Intrinsics.checkNotNullParameter(outcome, "outcome");
        this.outcome = outcome;
        this.capture = capture;
    }

    @Override
    public final boolean equals(Object other) {
        ProcessResult result;
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessResult)) {
            return false;
        }
        result = (ProcessResult) other;
        if (this.outcome != result.outcome) {
            return false;
        }
        if (!Intrinsics.areEqual(this.capture, result.capture)) {
            return false;
        }
        return true;
    }

    /**
     * A null capture adds 0. An enum's hashCode is identity based, so this value can differ
     * between runs and should not be persisted.
     */
    @Override
    public final int hashCode() {
        int outcomeHash;
        int captureHash;
        outcomeHash = 31 * this.outcome.hashCode();
        if (this.capture == null) {
            captureHash = 0;
        } else {
            captureHash = this.capture.hashCode();
        }
        return outcomeHash + captureHash;
    }

    @Override
    public final String toString() {
        return "ProcessResult(outcome=" + this.outcome + ", capture=" + this.capture + ")";
    }
}
