/*
 * Stand-in for a renamed Flutter io.flutter.plugin.common.MethodChannel.Result (success, error);
 * n4.o_2, G3.l_2 and MethodChannel.Result extend it.
 */
package channel;

public interface MethodChannelResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
