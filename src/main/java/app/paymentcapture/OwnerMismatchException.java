/*
 * Thrown when a callback is invoked for an owner other than its own, or when there is no current
 * owner.
 */
package app.paymentcapture;

public final class OwnerMismatchException extends IllegalStateException {
}
