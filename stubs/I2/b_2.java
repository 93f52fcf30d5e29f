/*
 * Stand-in for the shrunk name of firebase-encoders' EncodingException (unchecked).
 */
package I2;

public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
