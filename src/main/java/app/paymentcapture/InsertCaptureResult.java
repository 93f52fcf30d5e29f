/*
 * Immutable value pairing a PaymentCapture with a flag that says whether an insert added it.
 * Equality, hashing and the text form all cover both fields.
 */
package app.paymentcapture;

public final class InsertCaptureResult {
    public final boolean inserted;
    public final PaymentCapture capture;

    public InsertCaptureResult(boolean inserted, PaymentCapture captureRecord) {
        this.inserted = inserted;
        this.capture = captureRecord;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsertCaptureResult)) {
            return false;
        }
        InsertCaptureResult insertCaptureResult = (InsertCaptureResult) obj;
        return this.inserted == insertCaptureResult.inserted && this.capture.equals(insertCaptureResult.capture);
    }

    @Override
    public final int hashCode() {
        // The capture's hash is added to 31 times the flag's hash. A null capture throws here, and
        // also in equals, which calls capture.equals directly.
        return this.capture.hashCode() + (Boolean.hashCode(this.inserted) * 31);
    }

    @Override
    public final String toString() {
        return "InsertCaptureResult(inserted=" + this.inserted + ", capture=" + this.capture + ")";
    }
}
