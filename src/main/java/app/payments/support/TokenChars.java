/*
 * The rule for the characters of a day widget token and renewal token (StateHolder.storeToken):
 * the token is sent as "Authorization: Bearer <token>", so only the characters of an HTTP bearer
 * token are allowed (letters, digits and "-", ".", "_", "~", "+", "/", "=").
 */
package app.payments.support;

public final class TokenChars {
    private TokenChars() {
    }

    public static boolean isInvalidTokenChar(char c) {
        boolean letterOrDigit = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
        return !letterOrDigit && "-._~+/=".indexOf(c) < 0;
    }
}
