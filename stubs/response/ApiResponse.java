/*
 * Stand-in for Kotlin's kotlin.Pair under another name; the same thing as v4.h_2.
 */
package response;

public final class ApiResponse extends v4.h_2 {
    public ApiResponse(Object first, Object second) {
        super(first, second);
    }
}
