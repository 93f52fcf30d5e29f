/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.MethodChannel.Result as the
 * build's one implementation of n4.o_2 (a = notImplemented, b = error, c = success).
 */
package G3;

public interface l_2 extends n4.o_2 {
    void notImplemented();

    default void a() {
        notImplemented();
    }

    default void c(Object result) {
        success(result);
    }
}
