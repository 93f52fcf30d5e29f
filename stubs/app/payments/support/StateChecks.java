/*
 * Stand-in for Kotlin's check(value) { message } precondition, which has no Java name (inline):
 * throws IllegalStateException with the message when the value is false.
 */
package app.payments.support;

public final class StateChecks {
    public static void checkState(String message, boolean value) {
        if (!value) {
            throw new IllegalStateException(message);
        }
    }
}
