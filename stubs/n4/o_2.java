/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.MethodChannel.Result
 * (b = error).
 */
package n4;

public interface o_2 extends channel.MethodChannelResult {
    default void b(String errorCode, String errorMessage, Object errorDetails) {
        error(errorCode, errorMessage, errorDetails);
    }
}
