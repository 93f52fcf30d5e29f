/*
 * Stand-in for firebase-encoders' ObjectEncoder under an app name (accept = encode a value into a
 * context); the same role as com.google.firebase.encoders.ObjectEncoder.
 */
package encoding;

public interface ValueEncoder {
    void accept(Object value, Object context);
}
