/*
 * The value an operation returned while its owner session was still current; a null
 * CaptureResult (rather than a null value) means the session had ended.
 */
package app.paymentcapture;

public final class CaptureResult {
    public final Object value;

    public CaptureResult(Object value) {
        this.value = value;
    }
}
